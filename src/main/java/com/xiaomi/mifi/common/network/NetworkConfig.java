package com.xiaomi.mifi.common.network;

/**
 * Timeouts of one NetworkClient request, in milliseconds.
 */
public class NetworkConfig {
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
}
