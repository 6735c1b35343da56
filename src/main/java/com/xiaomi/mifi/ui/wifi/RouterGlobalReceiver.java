/*
 * Listens for connectivity broadcasts and reacts when wifi drops or joins a network other than the
 * last one seen. If the app is in the background it opens RouterMainActivity; otherwise it marks a
 * launch as pending. State lives in static fields so it carries across receiver instances.
 * recordSsid seeds the last SSID, and openRouterMain performs the launch and clears the pending
 * flag.
 */
package com.xiaomi.mifi.ui.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.xiaomi.mifi.RouterMainActivity;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

public class RouterGlobalReceiver extends BroadcastReceiver {
    private static boolean enabled = true;
    public static boolean pendingLaunch = false;
    /**
     * Starts empty, so the first connected broadcast counts as a new network unless recordSsid ran
     * first.
     */
    private static String lastSsid = "";

    public RouterGlobalReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!enabled) {
            Logger.e("RouterGlobalReceiver now is disable");
            return;
        }
        String action = intent.getAction();
        Logger.e("RouterGlobalReceiver receive action " + action);
        WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        boolean wifiConnected = NetworkInfo.State.CONNECTED == state;
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // Example: with lastSsid set to A in quotes, a broadcast while still on A does nothing. On
        // B, or with wifi down, the receiver acts and stores the SSID it read. Any other action is
        // only logged.
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION) && (!wifiConnected || (wifiConnected && !ssid.equals(lastSsid)))) {
            lastSsid = ssid;
            if (XMRouterApplication.isAppInBackground(context)) {
                openRouterMain(context);
            } else {
                pendingLaunch = true;
            }
        }

    }

    public static void recordSsid(Context context) {
        WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        lastSsid = ssid;
    }

    public static void openRouterMain(Context context) {
        pendingLaunch = false;
        Intent intent = new Intent(context, RouterMainActivity.class);
        // Required because the context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
