/*
 * Plain record of one known device's MAC, name, block flag, connection and IP, with string fields
 * starting empty rather than null.
 */
package com.xiaomi.mifi.api;

/**
 * A device the router knows (known_devices_list).
 */
public class KnownDevice {
    public String mac = "";
    public String name = "";
    public int nameType;
    public int blocked;
    public String connectType = "";
    public String ip = "";
    public int state;
    public String connectTime = "";
}
