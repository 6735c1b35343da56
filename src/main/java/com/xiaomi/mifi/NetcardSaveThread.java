package com.xiaomi.mifi;

import com.xiaomi.mifi.application.XMRouterApplication;

/**
 * Applies the USB network card setting (setUsbNetMode) off the UI thread. RouterScanCallback posts the outcome to the
 * activity's handler.
 */
class NetcardSaveThread extends Thread {
    final IntelligentmanagementActivity activity;
    final boolean enabled;

    NetcardSaveThread(IntelligentmanagementActivity intelligentmanagementActivity, boolean enabled) {
        this.activity = intelligentmanagementActivity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.setUsbNetMode(this.enabled, new RouterScanCallback(this));
    }
}
