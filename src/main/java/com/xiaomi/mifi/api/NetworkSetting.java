package com.xiaomi.mifi.api;

/**
 * The WAN network mode the diagnosis report shows.
 */
public class NetworkSetting {
    public int mode;
    public int sysSubMode;
    public boolean roaming;
}
