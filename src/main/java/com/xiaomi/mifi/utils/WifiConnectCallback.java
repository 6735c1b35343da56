/*
 * Outcome hooks called by WifiConnectHandler: onConnected when message 4 is handled, onTimeout
 * when message 5 is handled.
 */
package com.xiaomi.mifi.utils;

public interface WifiConnectCallback {
    void onConnected();

    void onTimeout();
}
