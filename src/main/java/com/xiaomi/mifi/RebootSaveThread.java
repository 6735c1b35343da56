package com.xiaomi.mifi;

import com.xiaomi.mifi.application.XMRouterApplication;

/**
 * Applies the WPS button setting (wpsbtneffect, sent by setAutoSleepStatus) off the UI thread.
 * RouterConnectCallback reports the outcome to the activity's handler.
 */
class RebootSaveThread extends Thread {
    final IntelligentmanagementActivity activity;
    final boolean enabled;

    RebootSaveThread(IntelligentmanagementActivity intelligentmanagementActivity, boolean enabled) {
        this.activity = intelligentmanagementActivity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // The call's result comes back through the callback, not as a return value.
        XMRouterApplication.routerManager.setAutoSleepStatus(this.enabled, new RouterConnectCallback(this));
    }
}
