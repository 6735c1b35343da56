/*
 * Runnable base holding the two router ids that every stat task carries.
 */
package com.xiaomi.mifi.stat;

public abstract class RouterStatTask implements Runnable {

    public String privateId;
    public String routerId;

    RouterStatTask(String _privateId, String _routerId) {
        privateId = _privateId;
        routerId = _routerId;
    }
}
