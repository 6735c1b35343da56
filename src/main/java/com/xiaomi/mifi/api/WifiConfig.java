package com.xiaomi.mifi.api;

/**
 * The 2.4 GHz Wi-Fi settings: SSID, password and security mode, plus the smart switches the same
 * reply carries.
 */
public class WifiConfig {
    public boolean valid;
    public boolean configured;
    public String ssid = "";
    public String password = "";
    public String securityType = "";
    public int wepIndex;
    public int authType;
    public int ssidBroadcast;
    public boolean autoSleep;
    public boolean wpsButtonEffect;
    public boolean option43;
    public String accountName;
    public boolean delayedSwitch, autoSleepNoConnection, wpsEnabled, meteredEnabled;
}
