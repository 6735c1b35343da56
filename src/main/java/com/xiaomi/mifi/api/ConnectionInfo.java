/*
 * Plain record of a connection: a connected flag, addresses (ip, gateway, dns, host), MTU, status
 * and error code.
 */
package com.xiaomi.mifi.api;

public class ConnectionInfo {
    public boolean connected;
    public String dns;
    public String gateway;
    public String host;
    public String ip;
    public int errorCode;
    public int mtu;
    public int status;
}
