package com.xiaomi.mifi;

import com.xiaomi.mifi.utils.WifiConnectCallback;

/**
 * Turns the Wi-Fi auto-connect result into messages on the client activity's handler: 1003 when
 * connected and 1004 on timeout. ClientActivityHandler handles both.
 */
class ClientAutoConnectCallback implements WifiConnectCallback {
    final ClientActivityHandler activityHandler;

    ClientAutoConnectCallback(ClientActivityHandler activityHandler) {
        this.activityHandler = activityHandler;
    }

    @Override
    public void onConnected() {
        this.activityHandler.activity.handler.sendEmptyMessage(1003);
    }

    @Override
    public void onTimeout() {
        this.activityHandler.activity.handler.sendEmptyMessage(1004);
    }
}
