/*
 * A code, a flag and a text, zero or empty by default.
 */
package com.xiaomi.mifi.api;

public class StatusRecord {
    public int code = 0;
    public int flag = 0;
    public String text = "";
}
