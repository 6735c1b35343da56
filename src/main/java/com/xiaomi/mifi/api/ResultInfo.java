/*
 * Result code and message, set to 0 and an empty string at construction.
 */
package com.xiaomi.mifi.api;

public class ResultInfo {
    public int code;
    public String message;

    public ResultInfo() {
        code = 0;
        message = "";
    }
}
