/*
 * Dialog button listener that dismisses the composer's dialog, passing true to its dismiss call.
 * It ignores both the dialog and the button arguments.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.DialogInterface;

class ComposerConfirmClickListener implements DialogInterface.OnClickListener {
    
    final RouterSmsComposerView owner;

    ComposerConfirmClickListener(RouterSmsComposerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss(true);
    }

}
