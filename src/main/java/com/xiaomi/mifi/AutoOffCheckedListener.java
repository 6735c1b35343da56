/*
 * Reacts to the delayed-sleep switch by updating the activity's cached delayedSwitch flag and
 * saving it. It passes 15 to saveDelayedSwitch when turned on and 0 when turned off.
 */
package com.xiaomi.mifi;

import android.widget.CompoundButton;

class AutoOffCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IntelligentmanagementActivity activity;

    AutoOffCheckedListener(IntelligentmanagementActivity intelligentmanagementActivity) {
        this.activity = intelligentmanagementActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A change that matches the cached flag is skipped, so setting the switch to the state
        // already cached does not save again.
        if (this.activity.networkConfig.delayedSwitch != isChecked) {
            this.activity.networkConfig.delayedSwitch = isChecked;
            if (this.activity.networkConfig.delayedSwitch) {
                this.activity.saveDelayedSwitch(true, 15);
            } else {
                this.activity.saveDelayedSwitch(false, 0);
            }
        }
    }
}
