package com.xiaomi.mifi.api;

/**
 * SMS storage capacity and use of the device.
 */
public class SmsCapacity {
    public int nvTotal;
    public int revTotal;
    public int revNum;
    public int sendTotal;
    public int sendNum;
    public int draftboxTotal;
    public int draftboxNum;
    public int revLongNum;
    public int sendLongNum;
}
