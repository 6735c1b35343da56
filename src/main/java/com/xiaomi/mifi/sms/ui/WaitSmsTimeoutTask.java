/*
 * Timer task that runs when waiting for the reply SMS takes too long. It logs the current status
 * and posts message 6, which the handler acts on only in status 4.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.common.logging.Logger;

import java.util.TimerTask;

class WaitSmsTimeoutTask extends TimerTask {
    
    final RouterSmsDataUsageActivity owner;
    
    WaitSmsTimeoutTask(RouterSmsDataUsageActivity context) {
        super();
        owner = context;
    }

    @Override
    public void run() {
        Logger.log("SmsDataUsageActivity Waiting SMS timed out, current status = " + owner.statusName(owner.getStatus()));
        
        Message msg = new Message();
        msg.what = 6;
        
        owner.handler.sendMessage(msg);
    }

}
