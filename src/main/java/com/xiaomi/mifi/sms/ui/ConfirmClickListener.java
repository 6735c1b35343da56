/*
 * Dialog button listener that tells the explorer's open composer to send its message. It does
 * nothing when the composer field is null.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    
    final RouterSmsExplorerView owner;

    ConfirmClickListener(RouterSmsExplorerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.composer != null) {
            owner.composer.send();
        }
    }

}
