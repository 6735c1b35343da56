/*
 * Confirmation button listener that stores a number and message text when it is created and, on
 * click, hands them to the composer's explorer to send.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.DialogInterface;

class SendConfirmClickListener implements DialogInterface.OnClickListener {
    
    final RouterSmsComposerView owner;
    final String number;
    final String text;
    
    SendConfirmClickListener(RouterSmsComposerView owner, String number, String text) {
        super();
        this.owner = owner;
        this.number = number;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.explorer.sendSms(number, text);
    }
    
}
