/*
 * Groups model and version strings with a RouterApi.RouterSysInfo; the constructor fills all
 * three, so none starts null.
 */
package com.xiaomi.mifi.api;

public class SysInfoBundle {
    public String model;
    public RouterApi.RouterSysInfo sysInfo;
    public String version;

    public SysInfoBundle() {
        sysInfo = new RouterApi.RouterSysInfo();
        model = "";
        version = "";
    }
}
