/*
 * Holds the system WifiManager and switches Wi-Fi on only when it is off; enableWifi does nothing
 * if Wi-Fi is already enabled.
 */
package com.xiaomi.mifi.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiEnabler {
	
	
	private static String TAG = "WifiManger";
    public WifiManager wifiManager;
	
	public WifiEnabler(Context c)
    {
        wifiManager = (WifiManager)c.getSystemService(Context.WIFI_SERVICE);

    }
	
	public void enableWifi()
    {
        if(!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
    }
	
}
