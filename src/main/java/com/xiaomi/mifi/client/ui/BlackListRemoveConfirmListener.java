package com.xiaomi.mifi.client.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the remark field: editing the text removes the error left by a failed save.
 */
class BlackListRemoveConfirmListener implements TextWatcher {
    final ClientRemarkInputView view;

    BlackListRemoveConfirmListener(ClientRemarkInputView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        view.editText.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
