/*
 * Reports a Wi-Fi connect attempt's outcome to the handler of the activity reached through the
 * BlackListHandler holder. It sends message 1003 on connect and 1004 on timeout.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class HandlerNotifyListener implements WifiConnectCallback {
    final BlackListHandler holder;

    HandlerNotifyListener(BlackListHandler blackListHandler) {
        this.holder = blackListHandler;
    }

    @Override
    public void onConnected() {
        this.holder.activity.handler.sendEmptyMessage(1003);
    }

    @Override
    public void onTimeout() {
        this.holder.activity.handler.sendEmptyMessage(1004);
    }
}
