/*
 * Stores each new value from the minute picker in the activity's minute field for the reboot time.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.common.widget.NumberPicker;
import com.xiaomi.mifi.common.widget.OnNumberChangedListener;

class SetRebootTimeMinuteListener implements OnNumberChangedListener {
    final SetRebootTimeActivity activity;

    SetRebootTimeMinuteListener(SetRebootTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberChanged(NumberPicker view, int oldValue, int newValue) {
        // oldValue is unused; only the latest minute is kept.
        this.activity.minute = newValue;
    }
}
