/*
 * Dialog button listener that asks the explorer's open composer to close. It does nothing when the
 * owner's composer field is null.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    
    final RouterSmsExplorerView owner;
    
    CancelClickListener(RouterSmsExplorerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.composer != null) {
            owner.composer.requestClose();
        }
    }

}
