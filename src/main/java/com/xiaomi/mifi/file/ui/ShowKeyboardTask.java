/*
 * Timer task that asks the input method manager to show the soft keyboard for the folder-name
 * field; 2 is InputMethodManager.SHOW_FORCED.
 */
package com.xiaomi.mifi.file.ui;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final CreateFolderInputView view;

    ShowKeyboardTask(CreateFolderInputView inputView) {
        this.view = inputView;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.view.getContext().getSystemService("input_method")).showSoftInput(this.view.nameInput, 2);
    }
}
