/*
 * Back-key listener for the explorer's dialog. When the key is released while a composer is open,
 * it asks the composer to close and consumes the event. Otherwise it returns false so default
 * handling continues.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExplorerKeyListener implements DialogInterface.OnKeyListener {
    
    final RouterSmsExplorerView owner;
    
    ExplorerKeyListener(RouterSmsExplorerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && owner.composer != null) {
            owner.composer.requestClose();
            
            return true;
        }
        
        return false;
    }

}
