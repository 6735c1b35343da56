/*
 * Runs on the settings screen's thread and shows the result of a password change. Every case first
 * closes the progress dialog if it is showing, then reports. PasswordChangeThread posts code 1
 * when the typed old password differs from the saved one, and PasswordChangeCallback posts codes 2
 * and 3.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;

// 修改路由器密码时的异步执行结果反馈事件处理器
class PasswordChangeHandler extends Handler
{
	final RouterSettingActivity activity;
	PasswordChangeHandler (final RouterSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// 密码修改成功后自动登录
		case 2:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			// Stores the new password under the same key PasswordChangeThread compares against, so
			// the next change must give it as the old password. The value comes from the editor,
			// which still holds what was submitted.
			XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd",activity.newPwdEditor.getText().toString()).commit();
			XMRouterApplication.routerManager.autoLogin(new PasswordAutoLoginCallback(this));
			Toast.makeText(activity, R.string.router_setting_password_success, Toast.LENGTH_SHORT).show();
			activity.finish();
			break;

		// 若原密码错误, 则修改密码时提示旧密码错误
		case 1:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			Toast.makeText(activity, R.string.error_old_password_uncorrected, Toast.LENGTH_LONG).show();
			// Clears only the old password field so the user can type it again; the new password
			// fields keep their text.
			activity.currentPwdEditor.setText("");
			break;

		// 修改密码失败
		case 3:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			Toast.makeText(activity, R.string.router_setting_password_fail, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
