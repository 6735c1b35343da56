/*
 * Controls access to the reboot screen. RouterRebootActivity opens only when isWifiAdminMatched
 * and hasSettingPermission are both true. Otherwise a hint dialog appears, and its button has no
 * listener.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.DialogBuilder;

// 路由器重启的点击事件处理器, 先检查是否管理员, 若是
// 则进去重启确认界面
class SettingsRebootClickListener implements View.OnClickListener
{
	final RouterRebootSettingsActivity activity;
	SettingsRebootClickListener (final RouterRebootSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// && stops early, so hasSettingPermission is not queried when isWifiAdminMatched returns
		// false.
		if (XMRouterApplication.isWifiAdminMatched() && XMRouterApplication.routerManager.hasSettingPermission())
			activity.startActivity(new Intent(activity, RouterRebootActivity.class));
		else
			new DialogBuilder(activity).setTitle(R.string.common_hint).setMessage(R.string.router_setting_permission).setPositiveButton(R.string.know_button, null).create().show();
	}
}
