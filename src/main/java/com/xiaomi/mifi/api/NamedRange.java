/*
 * A name with int min and max bounds, all unset by default.
 */
package com.xiaomi.mifi.api;

public class NamedRange {
    public int max;
    public int min;
    public String name;
}
