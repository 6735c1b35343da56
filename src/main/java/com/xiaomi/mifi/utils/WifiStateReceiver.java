/*
 * Listens for Wi-Fi state changes and the app's connection broadcast while an AutoConnectWifi run
 * is connecting. When the current connection matches the target BSSID, or the SSID if no BSSID is
 * set, it clears connecting and posts message 4 to the handler.
 */
package com.xiaomi.mifi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.common.logging.Logger;

class WifiStateReceiver extends BroadcastReceiver {
    final AutoConnectWifi autoConnect;

    WifiStateReceiver(AutoConnectWifi autoconnectwifi) {
        super();
        this.autoConnect = autoconnectwifi;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        action = intent.getAction();
        Logger.info("AutoConnectWifi: BroadcastReceiver(" + action + ")");
        // connecting is false before connectToNetwork runs and after a success or a timeout
        // without retry, so broadcasts at those times are ignored.
        if(!this.autoConnect.connecting) {
            Logger.info("AutoConnectWifi: BroadcastReceiver()- !bConnecting");
        } else {
            boolean connected = false;
            if(action.equals("android.net.wifi.STATE_CHANGE")) {
                // The "networkInfo" extra of STATE_CHANGE carries a NetworkInfo, and only a
                // connected state counts.
                Parcelable parcelable = intent.getParcelableExtra("networkInfo");
                if(parcelable != null) {
                    if(((NetworkInfo)parcelable).isConnected())
                        connected = true;
                }
            } else if(action.equals(LocalRouterApi.connectionAction)) {
                // The app's own connection broadcast signals success through extraConnected, which
                // reads false when absent.
                if(intent.getBooleanExtra(LocalRouterApi.extraConnected, false))
                    connected = true;
            }

            if(connected) {
                // A connected broadcast is not enough: the live WifiInfo must also match the
                // target, so a connection to another network is ignored.
                WifiInfo wifiinfo = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo();
                String currSsid = wifiinfo.getSSID();
                String currBssid = wifiinfo.getBSSID();
                if(this.autoConnect.bssid != null && !this.autoConnect.bssid.isEmpty()) {
                    if(currBssid != null && currBssid.equalsIgnoreCase(this.autoConnect.bssid)) {
                        Logger.info("AutoConnectWifi: BroadcastReceiver(=MAC=) - MESSAGE_WIFI_AUTO_CONNECTED");
                        // Cleared before posting so that broadcasts arriving before message 4 is
                        // handled do not post it twice.
                        this.autoConnect.connecting = false;
                        this.autoConnect.handler.sendEmptyMessage(4);
                    }
                } else if(this.autoConnect.ssid != null && !this.autoConnect.ssid.isEmpty()) {
                    if(currSsid != null && (currSsid.equals(this.autoConnect.ssid) || currSsid.equals("\""+this.autoConnect.ssid+"\""))) {
                        Logger.info("AutoConnectWifi: BroadcastReceiver(=SSID=) - MESSAGE_WIFI_AUTO_CONNECTED");
                        this.autoConnect.connecting = false;
                        this.autoConnect.handler.sendEmptyMessage(4);
                    }
                }
            }
        }
    }
}
