/*
 * A name with a count and a limit, empty or zero by default.
 */
package com.xiaomi.mifi.api;

public class NamedCount {
    public int count = 0;
    public int limit = 0;
    public String name = "";
}
