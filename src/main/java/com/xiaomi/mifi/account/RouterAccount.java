/*
 * Common contract for account types that report the router ID they manage.
 */
package com.xiaomi.mifi.account;

public interface RouterAccount {
    public String getRouterId();
}
