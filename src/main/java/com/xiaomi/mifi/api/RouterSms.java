package com.xiaomi.mifi.api;

/**
 * One message of an SMS box. contactName and body are hex-encoded UTF-16 as the device sends
 * them; date is "yy,MM,dd,HH,mm,ss".
 */
public class RouterSms {
    public String index = "";
    public String address = "";
    public String contactName = "";
    public String body = "";
    public String date = "";
    public int status;
    public int type;
    public int classType;
}
