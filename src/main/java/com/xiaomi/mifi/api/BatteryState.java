package com.xiaomi.mifi.api;

/**
 * Battery part of the status reply; batteryState 1 charging, 2 discharging, 3 full.
 */
public class BatteryState {
    public int batteryState;
    public int level;
    public int percent;
    public int outputCurrent;
    public int chargerStatus;
}
