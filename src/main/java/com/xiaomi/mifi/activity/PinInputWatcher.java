/*
 * Enables the lock panel's confirm button according to the PIN editor's length after each edit.
 */
package com.xiaomi.mifi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.xiaomi.mifi.R;

/**
 * Enables the lock panel's confirm button while its PIN has 4 to 8 characters.
 */
class PinInputWatcher implements TextWatcher {
    final PinManagerActivity activity;

    PinInputWatcher(PinManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length comes from the editor found by id, not from the Editable passed in. Example
        // bounds: 3 characters disable the button, 4 and 8 enable it, 9 disables it.
        int length = ((TextView) activity.findViewById(R.id.pin_lock_input_cur_editor)).getText().length();
        activity.findViewById(R.id.pin_lock_confirm).setEnabled(length >= 4 && length <= 8);
    }
}
