/*
 * Worker thread that makes the same received-SMS list request as SmsListFetchThread but sends the
 * reply to SysTimeCallback.
 */
package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.application.XMRouterApplication;

class SysTimeFetchThread extends Thread {
    
    final RouterSmsDataUsageActivity owner;
    
    SysTimeFetchThread(RouterSmsDataUsageActivity context) {
        super();
        owner = context;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.getSmsList("GET_RCV_SMS_LOCAL", 1, new SysTimeCallback(this));
    }

}
