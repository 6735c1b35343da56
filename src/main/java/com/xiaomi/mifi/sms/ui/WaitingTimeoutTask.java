/*
 * Runs on the Timer thread when a wait step's delay expires and posts MSG_WHAT_SMS_WAITING_TIMEOUT
 * to the adjuster's handler, which acts only if the status is still WAITING.
 */
package com.xiaomi.mifi.sms.ui;

import static com.xiaomi.mifi.sms.ui.RouterSmsDataUsage.*;

import android.os.Message;

import com.xiaomi.mifi.common.logging.Logger;

import java.util.TimerTask;

class WaitingTimeoutTask extends TimerTask {

    final RouterSmsDataUsage adjuster;

    WaitingTimeoutTask(RouterSmsDataUsage pair) {
        this.adjuster = pair;
    }


    public void run() {
        String timeoutMsg = "RouterSmsDataUsageBG Waiting SMS timed out, current status = " +
                adjuster.getStatusName(adjuster.getStatus());
        Logger.log(timeoutMsg);
        Message msg = new Message();
        msg.what = MSG_WHAT_SMS_WAITING_TIMEOUT;
        adjuster.handler.sendMessage(msg);
    }
}
