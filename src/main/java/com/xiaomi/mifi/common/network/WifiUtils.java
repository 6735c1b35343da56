/*
 * Wraps WifiManager and ConnectivityManager calls to add a network profile, to read the MAC
 * address, SSID and BSSID of the current connection, and to check whether a saved profile uses a
 * static IP. getSsid works through several sources in turn and strips the surrounding quotes
 * Android puts around SSIDs, while addWifiNetwork adds those quotes when building a profile. Debug
 * and info messages go through the shared Logger.
 */
package com.xiaomi.mifi.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.xiaomi.mifi.common.logging.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * wifi 工具类
 */
public class WifiUtils {

    /**
     * Returns the network id from addNetwork, after which the configuration is saved. ssid and
     * password are wrapped in double quotes as WifiConfiguration expects for plain-text values; an
     * empty password sets a different key-management bit from a non-empty one, and a null password
     * throws NullPointerException.
     */
    public static int addWifiNetwork(Context context, String ssid, String password) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = "\"" + ssid + "\"";
        if (password.length() != 0) {
            wifiConfiguration.preSharedKey = "\"" + password + "\"";
            wifiConfiguration.allowedKeyManagement.set(1);
        } else {
            wifiConfiguration.allowedKeyManagement.set(0);
        }
        wifiConfiguration.status = 2;
        wifiConfiguration.allowedAuthAlgorithms.set(0);
        wifiConfiguration.allowedPairwiseCiphers.set(1);
        wifiConfiguration.allowedPairwiseCiphers.set(2);
        wifiConfiguration.allowedProtocols.set(0);
        wifiConfiguration.allowedProtocols.set(1);
        int networkId = wifiManager.addNetwork(wifiConfiguration);
        wifiManager.saveConfiguration();
        return networkId;
    }

    /**
     * Returns null only when no WifiInfo is available.
     */
    public static String getMacAddress(Context context) {
        WifiInfo connectionInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
        if (connectionInfo != null) {
            return connectionInfo.getMacAddress();
        }
        return null;
    }

    /**
     * Sources are tried in order: the active Wi-Fi network's extra info, a second read on API levels
     * above 26 when connected, the WifiInfo SSID, then the saved configuration matching the
     * current networkId.
     */
    public static String getSsid(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Extra info is used only when the active network is Wi-Fi; otherwise the search starts
        // with null.
        String ssid = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? networkInfo.getExtraInfo() : null;
        Logger.debug("WifiUtils ---- getSSID(1) = " + ssid);
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        if ((ssid == null || ssid.isEmpty()) && Build.VERSION.SDK_INT > 26) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                ssid = activeNetworkInfo.getExtraInfo();
                Logger.debug("WifiUtils ---- getSSID(3) = " + ssid);
            }
        }
        // "<unknown ssid>" is treated like a missing value, compared without regard to case.
        if (ssid == null || ssid.isEmpty() || ssid.equalsIgnoreCase("<unknown ssid>")) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (!(connectionInfo == null || connectionInfo.getSSID() == null)) {
                ssid = connectionInfo.getSSID();
                Logger.debug("WifiUtils ---- getSSID(2) = " + ssid);
            }
        }
        if (ssid == null || ssid.isEmpty() || ssid.equalsIgnoreCase("<unknown ssid>")) {
            // 从已保存的网络配置中按 networkId 查找 SSID
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // This WifiInfo SSID stays the result if no saved profile matches the current
            // networkId.
            ssid = connectionInfo.getSSID();
            int networkId = connectionInfo.getNetworkId();
            // With Wi-Fi off (as when mobile data is the active network) there may be no saved list.
            List<WifiConfiguration> savedNetworks = wifiManager.getConfiguredNetworks();
            Iterator<WifiConfiguration> it = savedNetworks != null ? savedNetworks.iterator()
                    : Collections.<WifiConfiguration>emptyIterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                WifiConfiguration wifiConfiguration = it.next();
                if (wifiConfiguration.networkId == networkId) {
                    ssid = wifiConfiguration.SSID;
                    Logger.debug("WifiUtils ---- getSSID(8) = " + ssid);
                    break;
                }
            }
        }
        Logger.debug("WifiUtils ---- getSSID(4) = " + ssid);
        if (ssid == null) {
            return null;
        }
        // Only quoted values of at least three characters are unquoted: a value "Home" with its
        // quotes becomes Home, while a value made of just two quote marks, or any unquoted value,
        // is returned unchanged.
        if (ssid.length() < 3 || !ssid.startsWith("\"") || !ssid.endsWith("\"")) {
            Logger.debug("WifiUtils ---- getSSID(6) = " + ssid);
            return ssid;
        }
        Logger.debug("WifiUtils ---- getSSID(5) = " + ssid.substring(1, ssid.length() - 1));
        return ssid.substring(1, ssid.length() - 1);
    }

    /**
     * The "XXX" placeholder appears only in the log message; the method itself returns null when
     * there is no WifiInfo.
     */
    public static String getBssid(Context context) {
        String bssid;
        WifiInfo connectionInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
        StringBuilder sb = new StringBuilder();
        sb.append("WifiUtils ---- getBSSID() = ");
        if (connectionInfo != null) {
            bssid = connectionInfo.getBSSID();
        } else {
            bssid = "XXX";
        }
        sb.append(bssid);
        Logger.debug(sb.toString());
        if (connectionInfo != null) {
            return connectionInfo.getBSSID();
        }
        return null;
    }

    /**
     * Returns true only when network type 1 is connected and a saved profile whose SSID, with all
     * quotes removed, equals ssid has a toString line starting "IP assignment:" that contains
     * STATIC. For example ssid Home matches a profile stored as "Home" with quotes.
     */
    public static boolean isStaticIp(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        // A missing WifiManager or a state other than CONNECTED ends the check early with false.
        if (wifiManager == null || ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
            return false;
        }
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        configuredNetworks.size();
        for (int i = 0; i < configuredNetworks.size(); i++) {
            WifiConfiguration wifiConfiguration = configuredNetworks.get(i);
            if (wifiConfiguration != null) {
                if (wifiConfiguration.SSID == null) {
                    Logger.info("WifiUtils ---- IsStaticIP(): config.SSID == null");
                } else if (wifiConfiguration.SSID.replace("\"", "").equals(ssid)) {
                    // The IP assignment is read from the profile's text form line by line, not
                    // from a field.
                    String[] lines = wifiConfiguration.toString().split("\n");
                    for (int j = 0; j < lines.length; j++) {
                        if (lines[j].startsWith("IP assignment:")) {
                            lines[j].indexOf("STATIC");
                            if (lines[j].indexOf("STATIC") != -1) {
                                Logger.debug("IsStaticIP,WifiConfiguration:" + wifiConfiguration.toString());
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
