/*
 * Plain holder for the device's hardware, firmware and chip version strings, each starting empty
 * rather than null.
 */
package com.xiaomi.mifi.api;

/**
 * Device identity from the status reply.
 */
public class ModemInfo {
    public String hardwareVersion = "";
    public String deviceName = "";
    public String versionNum = "";
    public String versionDate = "";
    public String modelName = "";
    public String mainChipName = "";
    public String ssgVersion = "";
    public String ssgCompileTime = "";
}
