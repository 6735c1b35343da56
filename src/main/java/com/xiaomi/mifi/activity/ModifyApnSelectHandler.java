/*
 * Applies the results of the APN selection screen's background loads and saves on the handler's
 * thread. Each case first dismisses the loading dialog if it is showing. A successful save returns
 * apnInfo to the caller. The state load sets the mode and the name list, and the detail load fills
 * the form only while selectMode is 1.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.R;

/**
 * Message codes: 1 saved, 2 save failed, 3 selection state loaded, 4 its load failed, 5 APN
 * detail loaded, 6 its load failed. Any other code is ignored.
 */
class ModifyApnSelectHandler extends Handler {
	final ModifyApnSelectActivity activity;
	
	ModifyApnSelectHandler(ModifyApnSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			Toast toast = Toast.makeText(activity.context, R.string.wifi_save_success, Toast.LENGTH_SHORT);
			toast.show();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Returns the edited apnInfo under the key mifi_apn_info with RESULT_OK.
			bundle.putParcelable("mifi_apn_info", activity.apnInfo);
    		intent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case 2:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			
			Toast toast2 = Toast.makeText(activity.context, R.string.wifi_save_fail, Toast.LENGTH_SHORT);
			toast2.show();
			activity.finish();
			break;
		case 3:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			
			if (activity.apnSelectState.nameCount > 0) {
				
				activity.selectMode = activity.apnSelectState.selectMode;
				
				activity.apnNames = activity.parseNameList(activity.apnSelectState.nameList, activity.apnSelectState.nameCount);
			
				if (activity.selectMode == 1) {
					((TextView) activity.findViewById(R.id.apn_manual_setting_mode)).setText(activity.modeNames[0]);
					activity.selectedId = activity.apnSelectState.selectedIndex;
					activity.showNameAt(activity.apnNames, activity.selectedId);
					activity.setManualMode(false);
				} else {
					((TextView) activity.findViewById(R.id.apn_manual_setting_mode)).setText(activity.modeNames[1]);
					// The click listener copies selectedId into apnSelectState.selectedIndex on
					// save, so outside mode 1 a save sends index 0.
					activity.selectedId = 0;
					
					activity.defaultNameCaption.setBackgroundResource(R.drawable.setting_bg_middle);
					activity.setManualMode(true);
				}
				activity.manualSelectLayout.setVisibility(View.VISIBLE);
			} else {
				// If the router lists no names, the selection row is hidden and the default
				// caption takes the top background.
				activity.manualSelectLayout.setVisibility(View.GONE);
				activity.defaultNameCaption.setBackgroundResource(R.drawable.setting_bg_top);
				activity.setManualMode(true);
			}
			// Runs in both branches, so the form shows apnInfo even when no names were listed.
			activity.applyApnInfo(activity.apnInfo);			
			break;
		case 4:
		case 6:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity.context, R.string.apn_info_load_fail, Toast.LENGTH_SHORT).show();
			// A failed state load (4) closes the screen; a failed detail load (6) leaves it open
			// with the form unchanged.
			if (msg.what == 4) {
				activity.finish();
			}
			break;
		case 5:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// ApnDetailLoadCallback replaced apnSelectState with the detail result. That result is
			// applied only while mode 1 is current; otherwise this message just dismisses the
			// dialog.
			if (activity.selectMode ==1) {
				activity.applySelectData(activity.apnSelectState.apnDetail);
			}
			break;
		}
	}
}
