/*
 * Checks the typed old password on a background thread before changing it. If it differs from the
 * saved one, code 1 is posted after one second. If it matches, the change goes to the router with
 * PasswordChangeCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

// 修改路由器密码前, 先检查旧密码是否与已保存的密码一致,
// 若一致则修改密码
class PasswordChangeThread extends Thread
{
	final RouterSettingActivity activity;
	final String oldPassword, newPassword;
	PasswordChangeThread(final RouterSettingActivity activity, final String oldPassword,
			final String newPassword)
	{
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run()
	{
		// With no saved password the default empty string is compared, so any non-empty old
		// password fails here.
		if (!XMRouterApplication.getPrefs().getString("mifi_admin_pwd", "").equals(oldPassword))
		{ // 若原密码错误, 则修改密码时提示旧密码错误
			activity.handler.sendEmptyMessageDelayed(1, 1000);
		}
		else
		{
			XMRouterApplication.routerManager.changeRouterPassword(oldPassword, newPassword, new PasswordChangeCallback(this));
		}
	}
}
