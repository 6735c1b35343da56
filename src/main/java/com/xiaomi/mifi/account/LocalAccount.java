/*
 * Holds one router login made directly against a router rather than through a passport: router ID,
 * display name and password. It is serializable so it can be stored inside PassportAccount's
 * local-account list. getRouterId and getRouterIdField both return the same field.
 */
package com.xiaomi.mifi.account;

import android.text.TextUtils;

import java.io.Serializable;

public class LocalAccount implements RouterAccount, Serializable {
    private static final long serialVersionUID = -2855712237524714152L;

    private String password;

    private String routerId;// router ID
    private String routerName;
    private String userId;
    private String token;
    private long lastTimeTokenGot;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRouterIdField() {
        return routerId;
    }

    @Override
    public String getRouterId() {
        return routerId;
    }

    @Override
    public String toString() {
        // Null or empty fields print as "empty", so the output always contains every label,
        // whatever has been set.
        StringBuilder sb = new StringBuilder();
        sb.append("Type = local");
        sb.append(", router ID = ").append(TextUtils.isEmpty(routerId) ? "empty" : routerId);
        sb.append(", user ID = ").append(TextUtils.isEmpty(userId) ? "empty" : userId);
        sb.append(", password = ").append(TextUtils.isEmpty(password) ? "empty" : password);
        return sb.toString();
    }

    public String getRouterName() {
        return routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }

}
