/*
 * Forwards each broadcast it receives to its ReconnectTask, and completes the task when
 * checkReconnected confirms the target wifi network is connected.
 */
package com.xiaomi.mifi.ui.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mifi.common.logging.Logger;

class WifiStateReceiver extends BroadcastReceiver {
    final ReconnectTask executor;

    WifiStateReceiver(ReconnectTask executor) {
        this.executor = executor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("WifiReconnectExecutor receives broadcast message: " + intent.toString());
        // Returns false outside the reconnect window, so most broadcasts are only logged.
        if (executor.checkReconnected()) {
            executor.onReconnected();
        }
    }
}
