package com.xiaomi.mifi.api;

/**
 * The WAN screen's settings: roaming auto-dial and the no-service switch, the network mode code
 * (networkChoice), the operator version (versionChoice) and the mode that picks the chooser's list
 * (26 gives the 4G/3G/2G list).
 */
public class WanSettingInfo {
    public boolean roaming;
    public boolean noService;
    public int networkChoice;
    public int versionChoice;
    public int mode;
}
