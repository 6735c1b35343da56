/*
 * Click handler for the remark dialog's clear button: it empties the input field and removes any
 * error shown on it.
 */
package com.xiaomi.mifi.client.ui;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final ClientRemarkInputView view;
    
    ClearTextListener(ClientRemarkInputView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View view) {
        this.view.editText.setText(null);
        this.view.editText.setError(null);
    }
}
