/*
 * Two strings, left and right, empty rather than null by default.
 */
package com.xiaomi.mifi.api;

public class StringPair {
    public String left = "";
    public String right = "";
}
