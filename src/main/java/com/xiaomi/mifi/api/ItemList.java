/*
 * A count plus a list of ListItem entries; the list starts empty rather than null.
 */
package com.xiaomi.mifi.api;

import java.util.ArrayList;

public class ItemList {
    public int count = 0;
    public ArrayList<ListItem> items = new ArrayList<>();
}
