/*
 * Updates ModifyApnActivity on the handler's thread for three codes: 0 fills the form from
 * apnInfo, 2 reports a successful save, and 3 reports a failed one. Other codes are ignored. Each
 * case first dismisses the loading dialog if it is showing.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.R;

class ModifyApnHandler extends Handler {
	final ModifyApnActivity activity;
	
	ModifyApnHandler(ModifyApnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			((TextView) activity.findViewById(R.id.apn_default_id)).setText(R.string.default_apn_setting_title);

			((EditText) activity.findViewById(R.id.apn_name_id)).setText(activity.apnInfo.apnName);

			((TextView) activity.findViewById(R.id.apn_ip_version_body)).setText(activity.ipVersionNames[activity.apnInfo.ipVersion]);
			// ipVersion indexes ipVersionNames above, so it must lie within that array. The
			// working copies ipVersion and authChoice start from the loaded values, and the click
			// listener writes them back into apnInfo on save, so an untouched form keeps them
			// unchanged.
			activity.ipVersion = activity.apnInfo.ipVersion;
			
			((TextView) activity.findViewById(R.id.apn_user_authentication_body)).setText(activity.apnInfo.authType);
			activity.authChoice = activity.apnInfo.authType;

			((EditText) activity.findViewById(R.id.apn_user_name_id)).setText(activity.apnInfo.userName);

			((EditText) activity.findViewById(R.id.apn_user_password_id)).setText(activity.apnInfo.password);

			break;
		case 2:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			Toast toast = Toast.makeText(activity.context, R.string.wifi_save_success, Toast.LENGTH_SHORT);
			toast.show();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Returns the saved APN to the caller under the key mifi_apn_info with RESULT_OK, then
			// finishes.
			bundle.putParcelable("mifi_apn_info", activity.apnInfo);
    		intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case 3:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			
			Toast toast2 = Toast.makeText(activity.context, R.string.wifi_save_fail, Toast.LENGTH_SHORT);
			toast2.show();
			// On failure the screen closes without setting a result.
			activity.finish();
			break;
		}
	}
}
