/*
 * Forwards the outcome of an automatic Wi-Fi reconnect to the intelligent-management activity's
 * handler. It sends message 25 when the connection succeeds and 26 when the attempt times out.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class AutoConnectCallback implements WifiConnectCallback {
    final UiHandler handler;

    AutoConnectCallback(UiHandler uiHandler) {
        this.handler = uiHandler;
    }

    @Override
    public void onConnected() {
        this.handler.activity.handler.sendEmptyMessage(25);
    }

    @Override
    public void onTimeout() {
        this.handler.activity.handler.sendEmptyMessage(26);
    }
}
