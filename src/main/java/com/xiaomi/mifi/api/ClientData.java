package com.xiaomi.mifi.api;

/**
 * One device row on the client, block-list and diagnosis screens, copied from a DeviceInfoBundle
 * entry.
 */
public class ClientData {
    public String name;
    public String mac;
    public String ip;
    public String connectType;
    public String connectTime;
    public int state;
    public int currentState;
    public String onlineTime;
    public String deviceModel;
    public long speed;
}
