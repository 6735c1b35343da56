/*
 * Mutable holder for one int count that starts at zero.
 */
package com.xiaomi.mifi.api;

public class CountHolder {
    public int count = 0;
}
