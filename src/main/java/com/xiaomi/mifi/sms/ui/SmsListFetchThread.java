/*
 * Worker thread that sends one received-SMS list request to the router with "GET_RCV_SMS_LOCAL"
 * and 1, answered by SmsListCallback.
 */
package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.application.XMRouterApplication;

class SmsListFetchThread extends Thread {
    
    final RouterSmsDataUsageActivity owner;

    SmsListFetchThread(RouterSmsDataUsageActivity context) {
        super();
        owner = context;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.getSmsList("GET_RCV_SMS_LOCAL", 1, new SmsListCallback(this));
    }

}
