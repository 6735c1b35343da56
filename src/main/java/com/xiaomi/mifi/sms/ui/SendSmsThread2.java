package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

/**
 * Sends one SMS through the router on its own thread; the result goes to SmsSendCallback2.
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
        SmsSendCallback2 callback = new SmsSendCallback2(this);
        XMRouterApplication.routerManager.sendSms(number, content, callback);
    }
}
