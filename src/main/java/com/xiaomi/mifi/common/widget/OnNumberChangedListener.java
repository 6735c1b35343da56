/*
 * Value change callback from the app's NumberPicker, with the old and the new value.
 */
package com.xiaomi.mifi.common.widget;

public interface OnNumberChangedListener {
    void onNumberChanged(NumberPicker view, int oldValue, int newValue);
}
