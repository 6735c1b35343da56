/*
 * Worker thread that asks the router to send one SMS, guarded by the activity's sending flag.
 * While a send is outstanding, a new one is logged and refused. Otherwise the flag is set here,
 * and SendSmsCallback clears it when the router answers.
 */
package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

class SendSmsThread extends Thread {

    final SmsSenderAdapter sender;
    final String number;
    final String text;

    SendSmsThread(SmsSenderAdapter sender, String number, String text) {
        this.sender = sender;
        this.number = number;
        this.text = text;
    }

    @Override
    public void run() {
        if (sender.owner.mIsSendingSms) {
            Logger.log("SmsDataUsageActivity sendTextMessage should NOT be called while mIsSendingSms is true!");
            return;
        }
        sender.owner.mIsSendingSms = true;
        Logger.log("SmsDataUsageActivity XMRouterApplication.routerManager.RouterSmsSend->");
        XMRouterApplication.routerManager.sendSms(number, text, new SendSmsCallback(this));
    }
}
