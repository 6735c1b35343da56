package com.xiaomi.mifi.api;

/**
 * All three strings start empty rather than null.
 */
public class TripleString {
    public String primary = "";
    public String secondary = "";
    public String tertiary = "";
}
