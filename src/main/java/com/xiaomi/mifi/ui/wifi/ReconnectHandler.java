/*
 * Runs the timed steps of a ReconnectTask on the handler's thread, reading and writing the task's
 * reconnecting and reconnected flags directly. A start message enables the target network and
 * begins polling every 2 seconds. Each poll either completes the task or schedules the next one.
 * The timeout message stops polling, releases the receiver and reports a retry.
 */
package com.xiaomi.mifi.ui.wifi;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.ui.widget.ReconnectStateListener;

class ReconnectHandler extends Handler {

    final ReconnectTask executor;
    final ReconnectStateListener listener;
    static final int START_RECONNECT = 100;
    static final int RECONNECT_TIMEOUT = 101;
    static final int RECONNECT_CHECK = 102;

    ReconnectHandler(ReconnectTask executor, ReconnectStateListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case START_RECONNECT: {
                if (!executor.reconnected) {
                    // reconnecting must be set before polling starts, because checkReconnected
                    // returns false while it is clear.
                    executor.reconnecting = true;
                    Logger.e("WifiReconnectExecutor auto reconnect really start");
                    // Passing true asks the platform to disable the other configured networks
                    // while it connects to this one.
                    executor.wifiManager.enableNetwork(executor.networkId, true);

                    executor.handler.sendEmptyMessageDelayed(RECONNECT_CHECK, 2000);
                }
            }
            break;
            case RECONNECT_TIMEOUT: {
                Logger.e("WifiReconnectExecutor auto reconnect timeouts");

                // Pending polls are cancelled so that none of them can report success after the
                // retry callback.
                executor.handler.removeMessages(RECONNECT_CHECK);
                // A connectivity broadcast after the timeout must not report success as well.
                executor.reconnecting = false;
                executor.unregisterReceiver();
                if (listener != null) {
                    listener.onRetry();
                }
            }
            break;
            case RECONNECT_CHECK: {
                // A connectivity broadcast may have completed the task between polls. In that case
                // reconnected is already true and polling simply stops.
                if (!executor.reconnected) {
                    if (executor.checkReconnected()) {
                        executor.onReconnected();
                    } else {
                        executor.handler.sendEmptyMessageDelayed(RECONNECT_CHECK, 2000);
                    }
                }
            }
            break;
        }
    }
}
