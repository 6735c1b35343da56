/*
 * Key listener for the loading dialog. When the back key is released and the activity's loading
 * dialog exists, it posts message 7, which closes the activity, and consumes the key. Any other
 * key returns false.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;

class DataUsageKeyListener implements DialogInterface.OnKeyListener {
    
    final RouterSmsDataUsageActivity owner;
    
    DataUsageKeyListener(RouterSmsDataUsageActivity context) {
        super();
        owner = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && owner.loadingDialog != null) {
            Message msg = new Message();
            msg.what = 7;
            owner.handler.sendMessage(msg);
            return true;
        }
        
        return false;
    }

}
