package com.xiaomi.mifi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the confirm button of the APN editor after each edit of its fields.
 */
class ApnInputWatcher implements TextWatcher {
    final ModifyApnActivity activity;

    ApnInputWatcher(ModifyApnActivity activity) {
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
        activity.updateConfirmState();
    }
}
