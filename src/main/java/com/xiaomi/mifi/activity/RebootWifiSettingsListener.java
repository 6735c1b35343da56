/*
 * Button for the code 3 timeout dialog. It starts the system WIFI_SETTINGS action so the user can
 * reconnect by hand; the reboot screen is not finished.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

// 重连等待超时弹出警告对话框时的手动连接事件处理器
// 跳转到Wifi设置界面
class RebootWifiSettingsListener implements DialogInterface.OnClickListener
{
	final RebootHandler handler;
	RebootWifiSettingsListener (final RebootHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		handler.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}
}
