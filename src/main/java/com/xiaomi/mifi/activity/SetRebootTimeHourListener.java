/*
 * Stores each new value from the hour picker in the activity's hour field for the reboot time.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.common.widget.NumberPicker;
import com.xiaomi.mifi.common.widget.OnNumberChangedListener;

class SetRebootTimeHourListener implements OnNumberChangedListener {
    final SetRebootTimeActivity activity;

    SetRebootTimeHourListener(SetRebootTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberChanged(NumberPicker view, int oldValue, int newValue) {
        // oldValue is unused; only the latest hour is kept.
        this.activity.hour = newValue;
    }
}
