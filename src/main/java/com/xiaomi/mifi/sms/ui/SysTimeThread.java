/*
 * Makes the same router SMS-list request as SmsListThread but with SysTimeCallback2, so the result
 * sets the baseline time before correction starts.
 */
package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.application.XMRouterApplication;

class SysTimeThread extends Thread {
    final RouterSmsDataUsage adjuster;

    SysTimeThread(RouterSmsDataUsage pair) {
        this.adjuster = pair;
    }


    public void run() {
        SysTimeCallback2 callback = new SysTimeCallback2(this);
        XMRouterApplication.routerManager.getSmsList("GET_RCV_SMS_LOCAL", 1, callback);
    }
}
