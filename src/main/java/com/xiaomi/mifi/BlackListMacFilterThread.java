/*
 * Background thread that arms a fallback message, then asks the router manager to change the MAC
 * filter for the given MAC list with first argument false.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

class BlackListMacFilterThread extends Thread {
    final String mac;
    final BlackListActivity activity;

    BlackListMacFilterThread(BlackListActivity activity, String macList) {
        this.activity = activity;
        this.mac = macList;
    }

    @Override
    public void run() {
        // Posted before the request so the handler still gets 1000 if no callback arrives within
        // 20000 ms.
        this.activity.handler.sendEmptyMessageDelayed(1000, 20000);
        Logger.info("setMacFilterEx(1) - start");
        XMRouterApplication.routerManager.setMacFilter(false, this.mac, new BlackListMacFilterCallback(this));
    }
}
