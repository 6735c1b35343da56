/*
 * Plain record of a description, type and sub codes, and a start and end value.
 */
package com.xiaomi.mifi.api;

public class DeviceDetails {
    public String description;
    public int endValue;
    public int startValue;
    public int subCode;
    public int typeCode;
}
