package com.xiaomi.mifi;

import android.widget.CompoundButton;

import com.xiaomi.mifi.common.logging.Logger;

/**
 * Saves the auto-sleep-when-nothing-is-connected switch.
 */
class NonwAutoOffCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IntelligentmanagementActivity activity;

    NonwAutoOffCheckedListener(IntelligentmanagementActivity intelligentmanagementActivity) {
        this.activity = intelligentmanagementActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The equality guard stops the programmatic setChecked in UiHandler case 3 from saving the
        // value back.
        if (this.activity.networkConfig.autoSleepNoConnection != isChecked) {
            this.activity.networkConfig.autoSleepNoConnection = isChecked;
            Logger.log("IntelligentmanagementActivity: AutoSleep with no connection is checked = " + isChecked);
            this.activity.saveSwitch(this.activity.networkConfig.autoSleepNoConnection);
        }
    }
}
