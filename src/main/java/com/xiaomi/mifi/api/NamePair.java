/*
 * Two string fields, first and second, both null until set.
 */
package com.xiaomi.mifi.api;

public class NamePair {
    public String first;
    public String second;
}
