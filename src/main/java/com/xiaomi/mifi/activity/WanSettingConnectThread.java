/*
 * Runs saveWanSetting for one slot off the main thread. SaveSettingsCallback receives the result
 * and is built with this thread as its argument.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class WanSettingConnectThread extends Thread {
    final WanSettingActivity activity;
    /**
     * The slot is passed to saveWanSetting unchanged.
     */
    final int slot;

    WanSettingConnectThread(WanSettingActivity activity, int i) {
        this.activity = activity;
        this.slot = i;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.saveWanSetting(this.slot, new SaveSettingsCallback(this));
    }
}
