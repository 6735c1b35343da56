package com.xiaomi.mifi;

import com.xiaomi.mifi.application.XMRouterApplication;

/**
 * Applies the metered setting (setOption43) off the UI thread. RouterDisconnectCallback posts the outcome to the
 * activity's handler.
 */
class AutoOffSaveThread extends Thread {
    final IntelligentmanagementActivity activity;
    final boolean enabled;

    AutoOffSaveThread(IntelligentmanagementActivity intelligentmanagementActivity, boolean enabled) {
        this.activity = intelligentmanagementActivity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.setOption43(this.enabled, new RouterDisconnectCallback(this));
    }
}
