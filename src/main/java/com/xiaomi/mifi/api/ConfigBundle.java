/*
 * Plain container for a NamedRange, a level, an enabled flag, a page of RouterSms entries with
 * paging counts, SMS capacity, device details and a token.
 */
package com.xiaomi.mifi.api;

import java.util.ArrayList;

public class ConfigBundle {
    public NamedRange identity;
    public int level;
    public boolean enabled;
    public int page;
    public ArrayList<RouterSms> entries;
    public SmsCapacity extra;
    public DeviceDetails details;
    public String token;
    public int pageCount;
}
