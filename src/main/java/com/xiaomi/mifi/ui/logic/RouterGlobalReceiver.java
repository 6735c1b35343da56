/*
 * Keeps the SSID of the currently connected Wi-Fi in a static field that any caller can read and
 * refresh from WifiManager; broadcasts delivered to the receiver itself are ignored.
 */
package com.xiaomi.mifi.ui.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class RouterGlobalReceiver extends BroadcastReceiver {
    /*
     * 当前连接的Wifi
     */
    public static String ssid = "";

    // 更新 当前连接的Wifi
    public static void refreshSsid(Context ctx) {
        WifiInfo wifiInfo = ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo();
        // The raw WifiManager string is stored, and it may be wrapped in double quotes.
        ssid = wifiInfo.getSSID();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
