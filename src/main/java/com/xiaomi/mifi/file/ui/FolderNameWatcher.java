/*
 * Watches the folder name field and calls updateConfirmButton on the create-folder view once per
 * edit, after the text has changed; the other two callbacks do nothing.
 */
package com.xiaomi.mifi.file.ui;

import android.text.Editable;
import android.text.TextWatcher;

class FolderNameWatcher implements TextWatcher {
    final CreateFolderInputView view;

    FolderNameWatcher(CreateFolderInputView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.updateConfirmButton();
    }
}
