/*
 * Requests the router's received-SMS list off the calling thread, for the read steps after a reply
 * or a wait timeout; SmsListCallback2 handles the answer.
 */
package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.application.XMRouterApplication;

class SmsListThread extends Thread {
    final RouterSmsDataUsage adjuster;

    SmsListThread(RouterSmsDataUsage pair) {
        adjuster = pair;
    }


    public void run() {
        SmsListCallback2 callback = new SmsListCallback2(this);
        XMRouterApplication.routerManager.getSmsList("GET_RCV_SMS_LOCAL", 1, callback);
    }
}
