/*
 * Keeps the activity's day field in step with the payment-day number picker.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.common.widget.NumberPicker;
import com.xiaomi.mifi.common.widget.OnNumberChangedListener;

class SetPackagePaymentDateListener implements OnNumberChangedListener {
    final SetPackagePaymentDateActivity activity;

    SetPackagePaymentDateListener(SetPackagePaymentDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberChanged(NumberPicker view, int oldValue, int newValue) {
        // Only newValue is stored; oldValue is ignored.
        this.activity.day = newValue;
    }
}
