/*
 * Click listener that calls finish on WifiSettingActivity, keeping no state besides the activity
 * reference.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

// 关闭Wifi页面
class  CloseSettingsListener implements View.OnClickListener
{

	CloseSettingsListener(WifiSettingActivity wifiSettingActivity)
	{
		activity = wifiSettingActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}

	final WifiSettingActivity activity;
}
