/*
 * Drives one switch to a given wifi network through two detection paths: connectivity broadcasts
 * delivered to WifiStateReceiver, and 2-second polls from ReconnectHandler. Both paths go through
 * checkReconnected and then onReconnected. The reconnecting flag limits success checks to the
 * window after the network is enabled, and reconnected stops further polling.
 */
package com.xiaomi.mifi.ui.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkUtils;
import com.xiaomi.mifi.ui.widget.ReconnectStateListener;

/**
 * Switches to a given wifi network by disconnecting, re-enabling after a delay, then polling until
 * connected or timed out. The receiver registered in the constructor is unregistered on success,
 * on timeout, or when the configuration cannot be added.
 */
public class ReconnectTask {

    private Context context;
    private String ssid;
    private String targetSsid;
    Handler handler;
    /**
     * -1 means no configuration has been added. Otherwise it holds the id returned by
     * NetworkUtils.addWifiConfig.
     */
    int networkId = -1;
    boolean reconnecting;
    boolean reconnected;
    WifiManager wifiManager;
    private ReconnectStateListener listener;
    private WifiStateReceiver receiver;

    public ReconnectTask(ReconnectStateListener listener) {
        this.listener = listener;
        context = AppGlobals.getApplication();
        wifiManager = (WifiManager) context.getSystemService("wifi");

        receiver = new WifiStateReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // A Handler created this way binds to the constructing thread's Looper, so the task must
        // be created on a thread that has one.
        handler = new ReconnectHandler(this, listener);
    }

    public boolean connect(String ssid, String password) {
        boolean result = false;
        networkId = NetworkUtils.addWifiConfig(context, ssid, password);
        if (networkId != -1) {
            Logger.e("WifiReconnectExecutor wifi configuration added");
            // Both flags are cleared so that a task reused for a second connect starts fresh.
            reconnecting = false;
            reconnected = false;

            wifiManager.disconnect();

            // Timeline from this call: disconnect now, enable the network at 4 s, first poll at 6
            // s and every 2 s after that, and give up at 58 s unless success removes the timeout.
            handler.sendEmptyMessageDelayed(ReconnectHandler.START_RECONNECT, 4000);
            handler.sendEmptyMessageDelayed(ReconnectHandler.RECONNECT_TIMEOUT, 58000);

            // WifiInfo.getSSID usually returns the name wrapped in double quotes, so both the
            // quoted and the bare form are kept for comparison. For ssid Home, targetSsid is Home
            // with quotes around it.
            targetSsid = "\"" + ssid + "\"";
            this.ssid = ssid;
            result = true;
        } else {
            Logger.e("WifiReconnectExecutor wifi configuration fail");
            // Nothing is scheduled on failure, so the receiver is released here.
            unregisterReceiver();
        }
        return result;
    }


    final void onReconnected() {
        Logger.e("WifiReconnectExecutor did reconnect!");
        reconnecting = false;
        reconnected = true;
        // Removing the timeout keeps onRetry from firing after success. Any poll still queued
        // stops itself because reconnected is now true.
        handler.removeMessages(ReconnectHandler.RECONNECT_TIMEOUT);

        unregisterReceiver();

        if (listener != null) {
            listener.onReconnected();
        }

    }

    final void unregisterReceiver() {
        // Nulling the field makes repeat calls no-ops. Success, timeout and failed setup can each
        // reach here, and unregistering the same receiver twice throws IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
    final boolean checkReconnected(){
        boolean result = false;
        // Returns false until START_RECONNECT has set reconnecting, so broadcasts caused by the
        // initial disconnect are ignored.
        if (reconnecting) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                final boolean wifiConnected = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
                final boolean connected = activeNetInfo.getState() == NetworkInfo.State.CONNECTED;

                // The requested name must be set. connect sets it only after the configuration has
                // been added.
                if (wifiConnected && connected && !TextUtils.isEmpty(ssid)) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null) {
                        String ssid = info.getSSID();
                        if (!TextUtils.isEmpty(ssid)) {
                            Logger.e("WifiReconnectExecutor wifi connects to " + ssid);
                            // The local ssid shadows the field here. A connected name of Home in
                            // quotes equals targetSsid, while a bare Home equals this.ssid.
                            result = (targetSsid.equals(ssid)) || (this.ssid.equals(ssid));
                            // Clearing reconnecting here makes every later check return false, so
                            // a broadcast and a poll cannot both report success.
                            if (result) {
                                reconnected = true;
                                reconnecting = false;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
}
