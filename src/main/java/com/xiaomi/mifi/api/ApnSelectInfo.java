package com.xiaomi.mifi.api;

/**
 * APN selection state: the profile names ("a,b,c"), the selected one and its data
 * ("name%apn%auth%user%password").
 */
public class ApnSelectInfo {
    public int selectMode;
    public String lastImsi = "";
    public int imsiChanged;
    public String imsi = "";
    public String nameList = "";
    public int nameCount;
    public int apnCount;
    public int selectedIndex;
    public int selectedSet;
    public int selectedAction;
    public String apnDetail = "";
}
