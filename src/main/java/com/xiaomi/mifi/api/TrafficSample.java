/*
 * Receive and send counters with an interval, all zero by default.
 */
package com.xiaomi.mifi.api;

public class TrafficSample {
    public int interval = 0;
    public long rxCounter = 0;
    public long txCounter = 0;
}
