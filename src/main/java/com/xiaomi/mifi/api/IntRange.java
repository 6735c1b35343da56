/*
 * Pair of int bounds, high and low, both starting at zero.
 */
package com.xiaomi.mifi.api;

public class IntRange {
    public int high = 0;
    public int low = 0;
}
