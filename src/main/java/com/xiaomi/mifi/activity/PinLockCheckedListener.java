/*
 * Switch listener that shows page 2 of the PIN manager on every check change, whether the switch
 * was turned on or off.
 */
package com.xiaomi.mifi.activity;

import android.widget.CompoundButton;

class PinLockCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PinManagerActivity activity;

    PinLockCheckedListener(PinManagerActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.showPage(2);
    }
}
