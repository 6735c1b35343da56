/*
 * Plain holder for one device row: identity and connection fields plus received and sent byte
 * counters for all time, the month and the last three days; strings start empty rather than null.
 */
package com.xiaomi.mifi.api;

/**
 * A client entry of client_list; status 2 marks a blocked device.
 */
public class ClientDevice {
    public String mac = "";
    public String name = "";
    public int nameType;
    public int status;
    public String connectType = "";
    public String ip = "";
    public String onlineTime = "";
    public int connectDuration;
    public String deviceModel = "";
    public long speed;
    public long rxDataUsed;
    public long txDataUsed;
    public long rxDataUsedMonthly;
    public long txDataUsedMonthly;
    public long rxDataUsedLast3Day;
    public long txDataUsedLast3Day;
}
