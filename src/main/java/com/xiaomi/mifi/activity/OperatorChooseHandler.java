/*
 * Drives the operator selection screen from messages posted by its background threads. Code 2
 * records the scan start and begins polling, 5 polls again, 4 shows the found list, and 1, 3 and 9
 * report a lookup failure. Code 7 calls registerOperators, and 6 and 8 report the outcome of
 * registration and close the screen.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mifi.R;

class OperatorChooseHandler extends Handler {
	final OperatorChooseSettingActivity activity;
	
	OperatorChooseHandler(OperatorChooseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			
			Toast toast2 = Toast.makeText(activity.context, R.string.get_operator_info_error, Toast.LENGTH_SHORT);
			toast2.show();
			break;
		case 2:			
			// Recorded before the first poll; ManualNetworkListCallback measures its five-minute
			// limit from this time.
			activity.timestamp = System.currentTimeMillis();
			activity.searchOperators();
			break;
		case 3:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}			
			// With no list, the auto-choose row takes the bottom background and the list is
			// hidden; case 4 reverses both.
			if (activity.autoChooseLayout !=null)  {
				activity.autoChooseLayout.setBackgroundResource(R.drawable.setting_bg_bottom);
			}
			if (activity.chooseList !=null)  {
				activity.chooseList.setVisibility(View.INVISIBLE);
			}
			
			Toast toast3 = Toast.makeText(activity.context, R.string.get_operator_info_error, Toast.LENGTH_SHORT);
			toast3.show();
			break;
		case 4:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}			
			activity.adapter.notifyDataSetChanged();
			if (activity.autoChooseLayout !=null)  {
				activity.autoChooseLayout.setBackgroundResource(R.drawable.setting_bg_middle);
			}
			if (activity.chooseList !=null)  {
				activity.chooseList.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			// Posted by ManualNetworkListCallback 15 s after an empty result, so the search
			// repeats until results arrive or the time limit passes.
			activity.searchOperators();
			break;
		case 6:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}	
			
			Toast toast6 = Toast.makeText(activity.context, R.string.set_operator_info_success, Toast.LENGTH_SHORT);
			toast6.show();
			activity.finish();
			break;	
		case 7:
			// Posted by SetAutoSelectCallback after automatic selection succeeds.
			activity.registerOperators();
			break;	
		case 8:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}	
			
			Toast toast7 = Toast.makeText(activity.context, R.string.set_operator_info_error, Toast.LENGTH_SHORT);
			toast7.show();
			activity.finish();
			break;	
		// Same as case 3; posted when results have stayed empty for over five minutes.
		case 9:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}			
			if (activity.autoChooseLayout !=null)  {
				activity.autoChooseLayout.setBackgroundResource(R.drawable.setting_bg_bottom);
			}
			if (activity.chooseList !=null)  {
				activity.chooseList.setVisibility(View.INVISIBLE);
			}
			
			Toast toast9 = Toast.makeText(activity.context, R.string.get_operator_info_error, Toast.LENGTH_SHORT);
			toast9.show();
			break;
			
		}
	}
}
