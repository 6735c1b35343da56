/*
 * Saves the APN auto-select choice whenever the switch flips to a value that differs from the
 * activity's stored apnInfo.autoSelect.
 */
package com.xiaomi.mifi.activity;

import android.util.Log;
import android.widget.CompoundButton;

class ApnSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ApnSettingActivity activity;
    ApnSwitchListener(ApnSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	// Skipping equal values keeps a setChecked call that matches the stored state from
    	// triggering a redundant save.
    	if(activity.apnInfo.autoSelect != isChecked) {
    		activity.apnInfo.autoSelect = isChecked;
            activity.apnInfo.mode = 1;

            Log.d("ApnSettingActivity", "AutoApn Switch onCheckedChanged");
        	activity.saveApnSettings();
    	}
    }
};
