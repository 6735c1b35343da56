/*
 * An enabled flag with long lower and upper bounds, off and zero by default.
 */
package com.xiaomi.mifi.api;

public class RangeFlag {
    public boolean enabled = false;
    public long lowerBound = 0;
    public long upperBound = 0;
}
