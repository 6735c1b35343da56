/*
 * Background thread that asks the router manager to correct the package flow with arguments 0L and
 * 1, sending the outcome to ClearTrafficCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class ClearTrafficThread extends Thread {
    final PackageSettingMF855JapanActivity activity;

    ClearTrafficThread(PackageSettingMF855JapanActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.correctPackageFlow(0L, 1, new ClearTrafficCallback(this));
    }
}
