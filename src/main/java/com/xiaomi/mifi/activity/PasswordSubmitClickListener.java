package com.xiaomi.mifi.activity;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.StringUtils;

// 点击修改路由器密码后, 提交前密码有效性检查
class PasswordSubmitClickListener implements View.OnClickListener
{
	final RouterSettingActivity activity;
	PasswordSubmitClickListener (final RouterSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		String currentPassword = activity.currentPwdEditor.getText().toString();
		String newPassword = activity.newPwdEditor.getText().toString();
		String confirmPassword = activity.confirmPwdEditor.getText().toString();

		//Check current password, which is the same as old password
		currentPassword = currentPassword.trim();
		if (TextUtils.isEmpty(currentPassword))
		{ // Detect if it is empty
			activity.showFieldError(activity.currentPwdEditor, activity.getString(R.string.router_setting_current_password_error_empty));
		}
		else if (!StringUtils.isSafeString(currentPassword))
		{
			activity.showFieldError(activity.currentPwdEditor, activity.getString(R.string.prompt_router_pwd_invalid));
		}
		else if (!currentPassword.matches("[\\u0000-\\u007F]*$"))
		{
			activity.showFieldError(activity.currentPwdEditor, activity.getString(R.string.prompt_router_pwd_invalid));
		}
		//Detect new password
		else if (TextUtils.isEmpty(newPassword) || (newPassword.length() < 6))
		{ // Length is less than 6 characters
			activity.showFieldError(activity.newPwdEditor, activity.getString(R.string.router_setting_new_password_error_too_short));
		}
		else if (!StringUtils.isSafeString(newPassword))
		{
			activity.showFieldError(activity.newPwdEditor, activity.getString(R.string.prompt_router_pwd_invalid));
		}
		else if (!newPassword.matches("[\\u0000-\\u007F]*$"))
		{
			activity.showFieldError(activity.newPwdEditor, activity.getString(R.string.prompt_router_pwd_invalid));
		}
		else if (newPassword.length() > 32)
		{
			activity.showFieldError(activity.newPwdEditor, activity.getString(R.string.router_setting_new_password_error_too_long));
		}
		//Detect the confirmation of the new password
		else if (TextUtils.isEmpty(confirmPassword))
		{ // Detect if it is empty
			activity.showFieldError(activity.confirmPwdEditor, activity.getString(R.string.router_setting_confirm_password_error_too_short));
		}
		else if (!StringUtils.isSafeString(confirmPassword))
		{
			activity.showFieldError(activity.confirmPwdEditor, activity.getString(R.string.prompt_router_pwd_invalid));
		}
		else if (!confirmPassword.matches("[\\u0000-\\u007F]*$"))
		{
			activity.showFieldError(activity.confirmPwdEditor, activity.getString(R.string.prompt_router_pwd_invalid));
		}
		else if (!newPassword.equals(confirmPassword))
		{ // Inconsistent to the new password
			activity.showFieldError(activity.confirmPwdEditor, activity.getString(R.string.router_setting_new_password_inconsistent));
		}
		else if (newPassword.equals(currentPassword))
		{ // Identical with current password
			activity.showFieldError(activity.newPwdEditor, activity.getString(R.string.router_setting_new_password_same_to_origin));
		}
		else
		{
			activity.changePassword(currentPassword, newPassword);
		}
	}
}
