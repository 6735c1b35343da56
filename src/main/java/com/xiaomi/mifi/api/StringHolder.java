package com.xiaomi.mifi.api;

/**
 * The id is empty rather than null by default.
 */
public class StringHolder {
    public String id = "";
}
