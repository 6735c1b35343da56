/*
 * Bridges the SMS library's send requests to the router: each sendTextMessage stores the
 * destination number on the shared adjuster for reply filtering, then sends on a new
 * SendSmsThread2.
 */
package com.xiaomi.mifi.sms.ui;

import com.miui.sdk.tc.SmsSender.IRealSmsSender;
import com.xiaomi.mifi.common.logging.Logger;

class RealSmsSender implements IRealSmsSender {

    final RouterSmsDataUsage adjuster;

    RealSmsSender(RouterSmsDataUsage pair) {
        this.adjuster = pair;
    }


    public void sendTextMessage(String contactName, String body, int i) {

        String senderMsg = "RouterSmsDataUsageBG SmsSender.IRealSmsSender.sendTextMessage: " +
                contactName;
        Logger.log(senderMsg);
        adjuster.lastSenderNumber = contactName;
        new SendSmsThread2(this, contactName, body).start();

    }
}
