/*
 * Aggregate of router status parts, each created empty so that callers can write into nested
 * fields directly. mode and rebootPlanState start at -1, and token starts at null.
 */
package com.xiaomi.mifi.api;

public class RouterState {
    public ModemInfo modemInfo = new ModemInfo();
    public TwoPartCounter countInfo;
    public TripleString identityInfo = new TripleString();
    public boolean hasChanged = false;
    public IntRange scheduleInfo = new IntRange();
    public TrafficSample usageInfo;
    public BatteryState wanInfo = new BatteryState();
    public String name = "";
    public StringHolder nameInfo;
    public FlowStatistics trafficInfo = new FlowStatistics();
    public NetworkState wifiInfo = new NetworkState();
    public int mode = -1;
    public String token = null;
    public int version;
    public ApiIntHolder valueInfo;
    public int rebootPlanState = -1;
    public String rebootPlanTime = "";

    /**
     * Creates countInfo, nameInfo, valueInfo and usageInfo and replaces trafficInfo with a new
     * FlowStatistics. Afterwards every object field except token is non-null.
     */
    public RouterState() {
        trafficInfo = new FlowStatistics();
        countInfo = new TwoPartCounter();
        nameInfo = new StringHolder();
        valueInfo = new ApiIntHolder();
        usageInfo = new TrafficSample();
    }
}
