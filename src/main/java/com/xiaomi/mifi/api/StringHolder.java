package com.xiaomi.mifi.api;

/**
 * The label is empty rather than null by default.
 */
public class StringHolder {
    public String label = "";
}
