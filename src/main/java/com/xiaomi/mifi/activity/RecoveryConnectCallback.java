/*
 * Forwards the result of the post-reset auto-connect to the recovery activity's handler: message 2
 * when connected, message 3 on timeout.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class RecoveryConnectCallback implements WifiConnectCallback {
    final SettingRecoveryHandler handler;

    RecoveryConnectCallback(SettingRecoveryHandler settingRecoveryHandler) {
        this.handler = settingRecoveryHandler;
    }

    @Override
    public void onConnected() {
        this.handler.activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onTimeout() {
        // Message 3 leads to the timeout dialog that offers to quit or to connect by hand.
        this.handler.activity.handler.sendEmptyMessage(3);
    }
}
