/*
 * Data for one result row: an icon resource, a title and body text.
 */
package com.xiaomi.mifi.status;

class StatusItem {
    public int iconRes;
    public String title;
    public String body;
}
