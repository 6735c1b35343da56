/*
 * Three strings named ssid, password and mode, each empty by default.
 */
package com.xiaomi.mifi.api;

public class TripleString {
    public String ssid = "";
    public String password = "";
    public String mode = "";
}
