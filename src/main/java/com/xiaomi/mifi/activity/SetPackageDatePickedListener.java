/*
 * Copies each date the picker reports into the activity's year, month and day fields, which hold
 * the chosen date until the activity reads them.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.common.widget.DatePicker;
import com.xiaomi.mifi.common.widget.OnDateChangedListener;

class SetPackageDatePickedListener implements OnDateChangedListener {
    final SetPackageDateActivity activity;

    SetPackageDatePickedListener(SetPackageDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.activity.year = year;
        // monthOfYear is stored exactly as the picker gives it, with no offset applied.
        this.activity.month = monthOfYear;
        this.activity.day = dayOfMonth;
    }
}
