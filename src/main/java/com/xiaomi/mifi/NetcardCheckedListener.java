/*
 * Handles the USB network card switch. When the new state differs from the activity's enabled
 * flag, it records the state and saves it through saveNetcardSwitch.
 */
package com.xiaomi.mifi;

import android.widget.CompoundButton;

import com.xiaomi.mifi.common.logging.Logger;

class NetcardCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IntelligentmanagementActivity activity;

    NetcardCheckedListener(IntelligentmanagementActivity intelligentmanagementActivity) {
        this.activity = intelligentmanagementActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Skipping equal values keeps a switch refresh to the loaded state from triggering another
        // save.
        if (this.activity.enabled != isChecked) {
            this.activity.enabled = isChecked;
            Logger.log("IntelligentmanagementActivity: usb netcard is checked = " + isChecked);
            this.activity.saveNetcardSwitch(this.activity.enabled);
        }
    }
}
