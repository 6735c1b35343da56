/*
 * Handles the metered switch. When the new state differs from the cached meteredEnabled flag, it
 * records the state and asks the activity to save it through saveAutoOffSwitch.
 */
package com.xiaomi.mifi;

import android.widget.CompoundButton;

import com.xiaomi.mifi.common.logging.Logger;

class MeteredCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IntelligentmanagementActivity activity;

    MeteredCheckedListener(IntelligentmanagementActivity intelligentmanagementActivity) {
        this.activity = intelligentmanagementActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Equal values are ignored, so refreshing the switch to its cached state sends nothing to
        // the router.
        if (this.activity.networkConfig.meteredEnabled != isChecked) {
            this.activity.networkConfig.meteredEnabled = isChecked;
            Logger.log("WifiSettingActivity: Metered is checked = " + isChecked);
            this.activity.saveAutoOffSwitch(this.activity.networkConfig.meteredEnabled);
        }
    }
}
