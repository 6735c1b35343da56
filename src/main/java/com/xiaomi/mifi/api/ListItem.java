/*
 * Display item with a rank, a title and a subtitle, defaulting to 0 and empty strings.
 */
package com.xiaomi.mifi.api;

public class ListItem {
    public int rank = 0;
    public String subtitle = "";
    public String title = "";
}
