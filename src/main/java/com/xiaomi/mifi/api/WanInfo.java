package com.xiaomi.mifi.api;

/**
 * WAN settings and SIM state: roaming switch, network mode, version choice.
 */
public class WanInfo {
    public boolean roaming;
    public int networkChoice;
    public int simState;
    public int versionChoice;
    public int zimiStatus;
    public int sysMode;
    public int sysSubMode;
}
