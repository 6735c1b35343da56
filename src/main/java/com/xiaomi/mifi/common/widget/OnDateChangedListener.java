/*
 * Date change callback whose view argument is the app's DatePicker, not the platform one.
 */
package com.xiaomi.mifi.common.widget;

public interface OnDateChangedListener {
    void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}
