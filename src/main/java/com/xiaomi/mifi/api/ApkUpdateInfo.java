package com.xiaomi.mifi.api;

/**
 * Reply of the app update check.
 */
public class ApkUpdateInfo {
    public String link = "";
    public String description = "";
    public String hash = "";
    public String size = "";
    public String version = "";
    public boolean needUpdate;
}
