/*
 * Reports a reconnect attempt's outcome: connected, or timed out for retry.
 */
package com.xiaomi.mifi.ui.widget;

public interface ReconnectStateListener {
    void onReconnected();
    void onRetry();
}
