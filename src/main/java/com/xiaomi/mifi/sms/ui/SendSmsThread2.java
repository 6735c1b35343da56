package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

/**
 * Sends one SMS through the router on its own thread; the result goes to SmsSendCallback.
 */
class SendSmsThread2 extends Thread {
    final RealSmsSender owner;
    final String number;
    final String content;

    SendSmsThread2(RealSmsSender sender, String strContactName, String strBody) {
        owner = sender;
        number = strContactName;
        content = strBody;
    }


    public void run() {
        Logger.log("RouterSmsDataUsageBG XMRouterApplication.routerManager.RouterSmsSend->");
        SmsSendCallback callback = new SmsSendCallback(this);
        XMRouterApplication.routerManager.sendSms(number, content, callback);
    }
}
