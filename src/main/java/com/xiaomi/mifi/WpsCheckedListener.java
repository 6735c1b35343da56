/*
 * Handles the WPS switch. When the new state differs from the cached wpsEnabled flag, it records
 * the state and calls saveWithReboot with it. What happens after the save is decided by
 * RouterConnectCallback, based on isZmEnableWps.
 */
package com.xiaomi.mifi;

import android.widget.CompoundButton;

import com.xiaomi.mifi.common.logging.Logger;

class WpsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IntelligentmanagementActivity activity;

    WpsCheckedListener(IntelligentmanagementActivity intelligentmanagementActivity) {
        this.activity = intelligentmanagementActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // enable starts true and is cleared only when wpsEnabled is false, so it always equals the
        // new checked state.
        boolean enable = true;
        // Equal values are skipped, so setting the switch to its cached state saves nothing.
        if (this.activity.networkConfig.wpsEnabled != isChecked) {
            this.activity.networkConfig.wpsEnabled = isChecked;
            Logger.log("IntelligentmanagementActivity: WPS is checked = " + isChecked);
            // routerStatus is dereferenced here, so a change can only be handled after
            // StatusCallback has stored a status.
            if (!this.activity.routerStatus.isZmEnableWps()) {
                IntelligentmanagementActivity intelligentmanagementActivity = this.activity;
                if (!this.activity.networkConfig.wpsEnabled) {
                    enable = false;
                }
                intelligentmanagementActivity.saveWithReboot(enable);
                return;
            }
            IntelligentmanagementActivity intelligentmanagementActivity2 = this.activity;
            if (!this.activity.networkConfig.wpsEnabled) {
                enable = false;
            }
            intelligentmanagementActivity2.saveWithReboot(enable);
        }
    }
}
