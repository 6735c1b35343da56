/*
 * Shared strings for router status broadcasts, grouped so that each dotted action name is followed
 * by the upper-case key strings used with it. The fields are public static but not final, so an
 * assignment anywhere changes the value every reader sees.
 */
package com.xiaomi.mifi.common;

public class RouterConstants {
	public static String TF_CARD_ACTION = "com.xmRouter.miwifi.tfcard";
	public static String TF_CARD_FREE = "TFCARDFREE";

	public static String WAN_STATISTICS_ACTION = "com.xmRouter.miwifi.wlanstatistics";
	public static String WAN_STATISTICS_METHOD = "WANSTATISTICSMETHOD";
	public static String WAN_STATISTICS_VALUE = "WANSTATISTICSVALUE";
	
	public static String UPDATE_WAN_STATISTICS_ACTION = "com.xmRouter.miwifi.updatewanstatistics";
	public static String UP_WAN_STATISTICS_METHOD = "UPWANSTATISTICSMETHOD";
	public static String UP_WAN_STATISTICS_VALUE = "UPWANSTATISTICSVALUE";
	public static String UP_WAN_STATISTICS_DATE = "UPWANSTATISTICSDATE";
	public static String UP_WAN_STATISTICS_END_DATE = "UPWANSTATISTICSENDDATE";
	public static String UP_WAN_STATISTICS_UPPER = "UPWANSTATISTICSUPPER";
	
	public static String DEVICE_INFO_ACTION = "com.xmRouter.miwifi.Getdeviceinfo";
	public static String REG_STATUS = "REGSTATUS";
	public static String NET_MODE = "NETMODE";
	public static String SIGNAL_LEVEL = "SIGNALLEVEL";
	public static String BATTERY_LEVEL = "BATTERYLEVEL";
	public static String BATTERY_VALUE = "BATTERYVALUE";
	public static String BATTERY_STATUS = "BATTERYSTATUS";
	/**
	 * This holds the same text as BATTERY_STATUS, so both fields name one and the same key
	 * wherever they are used.
	 */
	public static String BATTERY_STATUS_COPY = "BATTERYSTATUS";
	public static String TF_CARD_INSERTED = "TFCARDISINSERT";
	public static String CLIENT_NUMBER = "CLIENTNUMBER";
	public static String SIM_CARD_STATUS = "SIMCARDSTATUS";
	public static String PIN_STATUS = "PINSTATUS";
	
	public static String SET_SIGNAL_ACTION = "com.xmRouter.miwifi.setsignal";
	
	
}
