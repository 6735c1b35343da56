/*
 * Forwards auto-reconnect results to the config activity's handler: message 3 when Wi-Fi connects
 * and 4 on timeout. RouterConfigHandler turns these into the upload-OK or reconnect-failed toast.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class RouterUploadCallback implements WifiConnectCallback {
    final RouterConfigHandler handler;

    RouterUploadCallback(RouterConfigHandler routerconfighandler) {
        super();
        handler = routerconfighandler;
    }

    @Override
    public void onConnected() {
        handler.activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onTimeout() {
        handler.activity.handler.sendEmptyMessage(4);
    }
}
