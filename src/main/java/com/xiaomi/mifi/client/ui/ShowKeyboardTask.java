/*
 * Timer task scheduled by ClientRemarkInputView that forces the soft keyboard open for the view's
 * edit field through the input method service.
 */
package com.xiaomi.mifi.client.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final ClientRemarkInputView view;
    
    ShowKeyboardTask(ClientRemarkInputView view) {
        super();
        this.view = view;
    }
    
    @Override
    public void run() {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view.editText, InputMethodManager.SHOW_FORCED);
    }
}
