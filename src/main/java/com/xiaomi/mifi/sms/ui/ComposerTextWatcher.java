/*
 * Hooks a composer text field to its RouterSmsComposerView. After every edit the owner's
 * updateSendButton is called, and the owner decides the button state; the two other callbacks do
 * nothing.
 */
package com.xiaomi.mifi.sms.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the composer's send button only while a recipient is filled in.
 */
class ComposerTextWatcher implements TextWatcher {

    /**
     * The composer view whose send button is re-evaluated; held for the watcher's lifetime.
     */
    final RouterSmsComposerView owner;

    ComposerTextWatcher(RouterSmsComposerView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit, after the text has already changed, so the owner reads the new
        // content.
        owner.updateSendButton();
    }
}
