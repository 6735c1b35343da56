/*
 * Broadcast receiver that forwards the router's new-SMS notification to the data-usage handler as
 * message 4. It forwards only while the activity is in status 3, 4 or 6; in any other status it
 * just logs the notice. Intents with a null or empty action are ignored.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.xiaomi.mifi.common.logging.Logger;

class NewSmsReceiver extends BroadcastReceiver {
    
    final RouterSmsDataUsageActivity owner;

    NewSmsReceiver(RouterSmsDataUsageActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        Logger.log("SmsDataUsageActivity BroadcastReceiver <- " + action);
        
        // Without this null check, the equals call below would throw on a null action.
        if (action == null || action.isEmpty()) {
            return;
        }
       
        // Only respond to the NEW_SMS_NOTIFY actions.
        if (action.equals("com.xiaomi.mifi.service.newsmsnotify")) {
            int status = owner.getStatus();
            switch (status) {
            case 3:
            case 4:
            case 6:
            {
                Message msg = new Message();
                msg.what = 4;
                
                owner.handler.sendMessage(msg);
                break;
            }
            // Otherwise, just note that it happened.
            default: {
                Logger.log("SmsDataUsageActivity BroadcastReceiver: "
                        + "current Status is " 
                        + status + ", not in waiting or sending or reading");
                break;
            }
            }
        }
    }

}
