package com.xiaomi.mifi.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * The platform number picker with the app's listener type and its two-digit formatter.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /** Shows 0-9 as 00-09. */
    public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    /** The same two-digit formatter, under the name the time pickers use. */
    public static final Formatter a = TWO_DIGIT_FORMATTER;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnNumberChangedListener listener) {
        setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onNumberChanged(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
