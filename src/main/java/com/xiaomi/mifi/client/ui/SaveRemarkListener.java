/*
 * OK button handler of the nickname dialog: it passes the dialog and its input field to
 * applyBackName, which decides whether the dialog closes.
 */
package com.xiaomi.mifi.client.ui;

import android.content.DialogInterface;

class SaveRemarkListener implements DialogInterface.OnClickListener {
    final ClientInfoActivity activity;
    final ClientRemarkInputView view;

    SaveRemarkListener(ClientInfoActivity activity, ClientRemarkInputView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int number) {
        activity.applyBackName(dialog, view.getEditText());
    }
}
