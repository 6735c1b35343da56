/*
 * Carries update details: the version, the full APK's location, hash and size, and the diff
 * patch's location, hash and size, plus a multi-line toString for logging.
 */
package com.xiaomi.market.sdk;

class UpdateInfo {
	String host;
	int fitness;
	String updateLog;
	
	int versionCode;
	String versionName;
	
	String apkUrl;
	String apkHash;
	long apkSize;
	
	/**
	 * The diff fields start as empty strings rather than null, so TextUtils.isEmpty checks on them
	 * see no diff by default.
	 */
	String diffUrl = "";
	String diffHash = "";
	long diffSize;
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("UpdateInfo:").append("\n");
		sb.append("host").append(" = ").append(host).append("\n");
		sb.append("fitness").append(" = ").append(fitness).append("\n");
		sb.append("updateLog").append(" = ").append(updateLog).append("\n");
		sb.append("versionCode").append(" = ").append(versionCode).append("\n");
		sb.append("versionName").append(" = ").append(versionName).append("\n");
		sb.append("apkUrl").append(" = ").append(apkUrl).append("\n");
		sb.append("apkHash").append(" = ").append(apkHash).append("\n");
		sb.append("apkSize").append(" = ").append(apkSize).append("\n");
		sb.append("diffUrl").append(" = ").append(diffUrl).append("\n");
		sb.append("diffHash").append(" = ").append(diffHash).append("\n");
		// The last entry has no trailing newline.
		sb.append("diffSize").append(" = ").append(diffSize);
		return sb.toString();
	}
}
