/*
 * Holds one app-wide, mutable static intent action string.
 */
package com.xiaomi.mifi.common;

public class MiFiServiceConstant {

	public static String setSignalAction = "com.xmRouter.miwifi.setsignal";
	

}
