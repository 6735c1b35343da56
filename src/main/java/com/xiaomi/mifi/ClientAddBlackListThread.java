/*
 * Background thread that schedules 1001 twenty seconds ahead as a fallback, then asks the router
 * manager to set the MAC filter for one MAC with first argument true, reporting through
 * ClientAddBlackListCallback.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

class ClientAddBlackListThread extends Thread {
    final String mac;
    final ClientActivity activity;

    ClientAddBlackListThread(ClientActivity activity, String mac) {
        this.activity = activity;
        this.mac = mac;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessageDelayed(1001, 20000);
        Logger.info("BlackList->onAddDeviceBlackList - " + this.mac);
        XMRouterApplication.routerManager.setMacFilter(true, this.mac, new ClientAddBlackListCallback(this));
    }
}
