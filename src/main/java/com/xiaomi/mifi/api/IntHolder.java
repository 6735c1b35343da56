/*
 * Mutable holder for a single int value, zero by default.
 */
package com.xiaomi.mifi.api;

public class IntHolder {
    public int value = 0;
}
