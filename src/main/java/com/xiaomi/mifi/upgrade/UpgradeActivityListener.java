/*
 * Relays Wi-Fi connection results to RomUpgradeActivity by posting message 48 on connect and 49 on
 * timeout to its stateHandler, which handles them on that handler's thread.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class UpgradeActivityListener implements WifiConnectCallback {
    final RomUpgradeActivity activity;

    UpgradeActivityListener(RomUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        activity.stateHandler.sendEmptyMessage(48);
    }

    @Override
    public void onTimeout() {
        activity.stateHandler.sendEmptyMessage(49);
    }
}
