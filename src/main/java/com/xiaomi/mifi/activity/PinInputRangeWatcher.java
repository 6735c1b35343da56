package com.xiaomi.mifi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Enables the confirm button while the code in the watched page's first editor has 4 to 8
 * characters, the length of a PIN (a PUK has 8).
 */
class PinInputRangeWatcher implements TextWatcher {
    final PinManagerActivity activity;
    final int currentId;
    final int confirmId;

    PinInputRangeWatcher(PinManagerActivity activity, int currentId, int confirmId) {
        this.activity = activity;
        this.currentId = currentId;
        this.confirmId = confirmId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = ((TextView) activity.findViewById(currentId)).getText().length();
        activity.findViewById(confirmId).setEnabled(length >= 4 && length <= 8);
    }
}
