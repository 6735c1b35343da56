/*
 * Adds a Wi-Fi configuration for an SSID and password, drops the current connection, then
 * re-enables the new network and watches until the device joins it or a deadline passes. The
 * constructor registers a connectivity receiver and builds a Handler. connectToNetwork starts a
 * run by queuing an auto-reconnect message after 4 s and a timeout after 58 s. Connectivity
 * broadcasts and 2 s poll messages both call checkTargetConnected, and a match goes through
 * onReconnectSuccess. The connected and reconnecting flags are shared between these paths, and the
 * success and timeout paths each unregister the receiver and notify the listener.
 */
package com.xiaomi.mifi.ui.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.WifiUtils;

/**
 * Add network config, and after network config is added, disconnect wifi connection, wait 4s then try reconnect
 */

public class WifiReconnectExecutor {
    private static final int RECONNECTING_DELAY = 2000; // 2s
    private static final int WAIT_RECONNECTING_DELAY = 4000; // 4s
    private static final int RECONNECTING_COUNT = 28;
    /**
     * 28 × 2000 ms + 2000 ms = 58000 ms, counted from connectToNetwork. Since the auto reconnect
     * fires at 4 s, about 54 s remain for polling.
     */
    private static final int RECONNECTING_TIMEOUT = RECONNECTING_COUNT * RECONNECTING_DELAY + 2000; // 58s
    private static final int MSG_AUTO_RECONNECT = 100;
    private static final int MSG_TIMEOUT = 101;
    private static final int MSG_TRY_RECONNECT = 102;

    public interface Listener {
        public void onSuccess();
        public void onTimeout();
    }

    public Handler handler;
    public Listener listener;
    public WifiManager wifiManager;

    public Context context;
    public boolean connected;
    public boolean reconnecting;
    public String quotedSsid;
    public String targetSsid;
    public int networkId = -1;

    public MyReceiver receiver;

    public WifiReconnectExecutor (Listener listener) {
        this.listener = listener;
        context = AppGlobals.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);

        // A Handler built without a Looper uses the constructing thread's looper, so this object
        // must be created on a looper thread. The messages then run there, as do the receiver
        // callbacks registered without a scheduler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AUTO_RECONNECT:
                        if (!connected) {
                            // Setting reconnecting here is what allows checkTargetConnected to
                            // report a match. enableNetwork with true asks the system to join this
                            // network, and the first poll follows 2 s later.
                            reconnecting = true;
                            Logger.e("WifiReconnectExecutor auto reconnect really start");
                            wifiManager.enableNetwork(networkId, true);
                            handler.sendEmptyMessageDelayed(MSG_TRY_RECONNECT, RECONNECTING_DELAY);
                        }
                        break;
                    case MSG_TIMEOUT:
                        Logger.e("WifiReconnectExecutor auto reconnect timeouts");
                        // Stops the poll loop so that onTimeout ends the run.
                        handler.removeMessages(MSG_TRY_RECONNECT);
                        reconnecting = false;
                        unregisterReceiverOnce();
                        if (listener != null) {
                            listener.onTimeout();
                        }
                        break;
                    case MSG_TRY_RECONNECT:
                        if (!connected) {
                            // Each poll reschedules itself until a match. After a match no new
                            // poll is queued, and any poll already pending does nothing because
                            // connected is now true.
                            if (checkTargetConnected()) {
                                onReconnectSuccess();
                                break;
                            }
                            handler.sendEmptyMessageDelayed(MSG_TRY_RECONNECT, RECONNECTING_DELAY);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public final boolean checkTargetConnected() {
        // This returns false until MSG_AUTO_RECONNECT sets reconnecting, so broadcasts caused by
        // the deliberate disconnect in connectToNetwork never count as success.
        if (reconnecting) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                boolean isWifi = (ni.getType() == ConnectivityManager.TYPE_WIFI);
                boolean isConnected = (ni.getState() == NetworkInfo.State.CONNECTED);
                // With an empty targetSsid nothing can match, so such a run always ends in
                // onTimeout.
                if (isWifi && isConnected && !TextUtils.isEmpty(targetSsid)) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        String curSsid = wifiInfo.getSSID();
                        if (!TextUtils.isEmpty(curSsid)) {
                            Logger.e("WifiReconnectExecutor wifi connects to " + curSsid);
                            // WifiManager may report the SSID inside double quotes, so both forms
                            // are compared; for example, target home matches either "home" in
                            // quotes or home bare.
                            boolean result = quotedSsid.equals(curSsid) || targetSsid.equals(curSsid);
                            if (result) {
                                // Clearing reconnecting on a match makes later broadcasts and
                                // polls return false.
                                connected = true;
                                reconnecting = false;
                            }
                            return result;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reacts to CONNECTIVITY_ACTION broadcasts, which can detect the join sooner than the next 2 s
     * poll.
     */
    class MyReceiver extends BroadcastReceiver {
        public MyReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("WifiReconnectExecutor receives broadcast message: " + intent.toString());
            if (checkTargetConnected()) {
                onReconnectSuccess();
            }
        }
    }

    public boolean connectToNetwork(String ssid, String pwd) {
        networkId = WifiUtils.addWifiNetwork(context, ssid, pwd);
        // A result of -1 means the configuration could not be added; then nothing is queued and
        // the listener is never called, so the caller must act on the false return.
        if (networkId != -1) {
            Logger.e("WifiReconnectExecutor wifi configuration added");

            // Resetting both flags starts the run from a disconnected, not-yet-reconnecting state.
            reconnecting = false;
            connected = false;

            wifiManager.disconnect();
            handler.sendEmptyMessageDelayed(MSG_AUTO_RECONNECT, WAIT_RECONNECTING_DELAY);
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, RECONNECTING_TIMEOUT);
            // These are set after the messages are queued. That is fine because the handler only
            // reads them on a later turn of the same looper.
            quotedSsid = "\"" + ssid + "\"";
            targetSsid = ssid;

            return true;
        }
        Logger.e("WifiReconnectExecutor wifi configuration fail");
        unregisterReceiverOnce();
        return false;
    }

    public final void onReconnectSuccess() {
        Logger.e("WifiReconnectExecutor did reconnect!");

        reconnecting = false;
        connected = true;

        // Cancelling the timeout ensures onTimeout cannot fire after onSuccess.
        handler.removeMessages(MSG_TIMEOUT);
        unregisterReceiverOnce();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void unregisterReceiverOnce() {
        // The null check lets the config-failure, timeout and success paths all call this.
        // Unregistering the same receiver a second time would throw IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
