/*
 * Implements the correction library's sender hook by routing each outgoing text through the
 * router. It records the target address on the activity and starts a SendSmsThread; the slot
 * argument is ignored.
 */
package com.xiaomi.mifi.sms.ui;

import com.miui.sdk.tc.SmsSender;
import com.xiaomi.mifi.common.logging.Logger;

class SmsSenderAdapter implements SmsSender.IRealSmsSender {
    
    final RouterSmsDataUsageActivity owner;
    
    SmsSenderAdapter(RouterSmsDataUsageActivity context) {
        super();
        owner = context;
    }

    @Override
    public void sendTextMessage(String targetAddress, String content, int slot) {
        Logger.log("SmsDataUsageActivity SmsSender.IRealSmsSender.sendTextMessage: "
                + targetAddress);
        
        owner.targetAddress = targetAddress;

        new SendSmsThread(this, targetAddress, content).start();
    }
}
