/*
 * Background thread that saves the data-usage configuration and reports back through the
 * activity's handler as message 1. arg1 0 means the save succeeded or nothing had changed; arg1 1
 * means setManagerConfig failed.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.common.logging.Logger;

class ConfigSaveThread extends Thread {

    final RouterSmsDataUsageActivity owner;

    ConfigSaveThread(RouterSmsDataUsageActivity context) {
        super();
        owner = context;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 0;
        
        // The config is only set if the selection has changed.
        if (owner.hasSelectionChanged()) {
            Logger.log("SmsDataUsageActivity  call setManagerConfig");
            
            if (!owner.setManagerConfig()) {
                // Setting the config failed.
                msg.arg1 = 1;
            } else {
                owner.saveSelection();
            }
        }
        
        // Sent on every path, so an unchanged selection still moves the handler on to the router
        // system-time request.
        owner.handler.sendMessage(msg);
    }

}
