/*
 * Mutable holder for a single int device count that starts at zero.
 */
package com.xiaomi.mifi.api;

public class ApiIntHolder {
    public int deviceCount = 0;
}
