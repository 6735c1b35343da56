/*
 * Subclass of the platform date picker whose init takes the app's OnDateChangedListener and adapts
 * it to the platform listener.
 */
package com.xiaomi.mifi.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform date picker with the app's listener type.
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int year, int monthOfYear, int dayOfMonth, final com.xiaomi.mifi.common.widget.OnDateChangedListener listener) {
        // A null listener is passed on as null; otherwise each change is forwarded with this
        // picker as the view, so listeners receive the app type.
        init(year, monthOfYear, dayOfMonth, listener == null ? null : new android.widget.DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(android.widget.DatePicker view, int y, int m, int d) {
                listener.onDateChanged(DatePicker.this, y, m, d);
            }
        });
    }
}
