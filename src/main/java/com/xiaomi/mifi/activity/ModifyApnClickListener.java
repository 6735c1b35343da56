package com.xiaomi.mifi.activity;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.mifi.R;

class ModifyApnClickListener implements View.OnClickListener {
	final ModifyApnActivity activity;
	ModifyApnClickListener(ModifyApnActivity activity) {
		this.activity = activity;
	}
	@Override  
	public void onClick(View v) {
		String apnName = activity.apnNameInput.getText().toString();
		if (TextUtils.isEmpty(apnName)) {
			activity.showInputError(activity.apnNameInput, activity.getString(R.string.apn_name) + activity.getString(R.string.prompt_apn_err_empty));
			return;
		} else if (TextUtils.isEmpty(apnName.trim())) {
			activity.showInputError(activity.apnNameInput, activity.getString(R.string.apn_name) + activity.getString(R.string.prompt_apn_err_space));
			return;
		} else if (!apnName.matches("[\\u0000-\\u007F]*$")) {
			activity.showInputError(activity.apnNameInput, activity.getString(R.string.apn_name) + activity.getString(R.string.prompt_apn_invalid_chinese));
			return;
		} else if(!activity.isValidText(apnName)) {
			activity.showInputError(activity.apnNameInput, activity.getString(R.string.apn_name) + activity.getString(R.string.prompt_apn_invalid_chars)+ "%\ufffd\ufffd^\ufffd\ufffd<\ufffd\ufffd>\ufffd\ufffd;");
			return;
		}
		
		String apnUserName = activity.apnUserNameInput.getText().toString();
		if(TextUtils.isEmpty(apnUserName.trim()) && !TextUtils.isEmpty(apnUserName)) {
			activity.showInputError(activity.apnUserNameInput, activity.getString(R.string.apn_user_name) + activity.getString(R.string.prompt_apn_err_space));
			return;
		} else if (!apnUserName.matches("[\\u0000-\\u007F]*$")) {
			activity.showInputError(activity.apnUserNameInput, activity.getString(R.string.apn_user_name) + activity.getString(R.string.prompt_apn_invalid_chinese));
			return;
		} else if(!activity.isValidText(apnUserName)) {
			activity.showInputError(activity.apnUserNameInput, activity.getString(R.string.apn_user_name) + activity.getString(R.string.prompt_apn_invalid_chars)+ "%\ufffd\ufffd^\ufffd\ufffd<\ufffd\ufffd>\ufffd\ufffd;");
			return;
		}
		
		String apnUserPassword = activity.apnPasswordInput.getText().toString();
		if(TextUtils.isEmpty(apnUserPassword.trim()) && !TextUtils.isEmpty(apnUserPassword)) {
			activity.showInputError(activity.apnPasswordInput, activity.getString(R.string.apn_user_password) + activity.getString(R.string.prompt_apn_err_space));
			return;
		} else if (!apnUserPassword.matches("[\\u0000-\\u007F]*$")) {
			activity.showInputError(activity.apnPasswordInput, activity.getString(R.string.apn_user_password) + activity.getString(R.string.prompt_apn_invalid_chinese));
			return;
		} else if(!activity.isValidText(apnUserPassword)) {
			activity.showInputError(activity.apnPasswordInput, activity.getString(R.string.apn_user_password) + activity.getString(R.string.prompt_apn_invalid_chars)+ "%\ufffd\ufffd^\ufffd\ufffd<\ufffd\ufffd>\ufffd\ufffd;");
			return;
		}		
		activity.apnInfo.apnName = apnName;
		activity.apnInfo.profileName = activity.apnInfo.apnName;
		activity.apnInfo.ipVersion = activity.ipVersion;
		activity.apnInfo.authType = activity.authChoice;
		activity.apnInfo.profileAuthType = activity.authChoice;
		// Empty credentials are sent as the literal "NULL"
		if (TextUtils.isEmpty(apnUserName)) {
			apnUserName = "NULL";
		}
		activity.apnInfo.userName = apnUserName;
		activity.apnInfo.profileUserName = activity.apnInfo.userName;
		if (TextUtils.isEmpty(apnUserPassword)) {
			apnUserPassword = "NULL";
		}
		activity.apnInfo.password = apnUserPassword;
		activity.apnInfo.profilePassword = activity.apnInfo.password;
		activity.saveApn();
	}
}
