/*
 * Plain data holder for the WAN link and the SIM behind it. Connection type, protocol, status
 * strings, system mode and rates sit on the outer class. SIM, PIN and PUK, signal, carrier and APN
 * credential fields are grouped in the nested SimState held by modem.
 */
package com.xiaomi.mifi.api;

/**
 * WAN connection part of the status reply, with the SIM and carrier details in modem.
 */
public class NetworkState {
    public String connType = "";
    public String proto = "";
    public String connectDisconnect = "";
    public String linkStatus = "";
    public String connStatus = "";
    public int sysMode;
    public int sysSubmode;
    public int txRate;
    public int rxRate;
    public String imei = "";
    public String networkName = "";
    public String roamingNetworkName = "";
    public int autoApn;
    public int lwgFlag;
    public int networkType;
    /**
     * Created eagerly so modem is not null on a freshly built instance, and callers can read
     * state.modem fields without a check.
     */
    public SimState modem = new SimState();

    /**
     * Its strings start empty and its ints start at 0, so a field the reply never filled reads as
     * empty rather than null.
     */
    public static class SimState {
        public int simStatus;
        public int pinStatus;
        public int pinAttempts;
        public int pukAttempts;
        public int signal;
        public int roaming;
        public String mcc = "";
        public String mnc = "";
        public String operatorName = "";
        public String apn = "";
        public String lteApn = "";
        public String authType2g3g = "";
        public String username2g3g = "";
        public String password2g3g = "";
        public String authType4g = "";
        public String username4g = "";
        public String password4g = "";
        public int ipType;
    }
}
