/*
 * Plain holder for one status error row: its title, body and icon resource.
 */
package com.xiaomi.mifi.status;

public class StatusErrorInfo {
 public String body;
 public int iconRes;
 public String title;
}
