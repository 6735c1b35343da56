/*
 * Fills the LocalAppInfo obtained for the running package name with its label, version, signature
 * MD5, APK path and APK MD5, all read through the PackageManager, and returns null when the
 * package info can't be read.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

public class AppInfoLoader {
	private static boolean verbose = true;
	private static boolean cached = false;
	private static boolean loaded = false;
	
	static LocalAppInfo loadAppInfo(Context app) {
		LocalAppInfo appInfo = LocalAppInfo.get(app.getPackageName());
		PackageManager pm = app.getPackageManager();
		// get app info through PackageManager
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MarketUpdateAgent", "get package info failed");
		}
		// A failed lookup or a missing applicationInfo discards the partly filled object, so the
		// caller gets null.
		if (pkgInfo == null || pkgInfo.applicationInfo == null) {
			appInfo = null;
		} else {
			appInfo.displayName = pm.getApplicationLabel(pkgInfo.applicationInfo).toString();
			appInfo.versionCode = pkgInfo.versionCode;
			appInfo.versionName = pkgInfo.versionName;
			// The first signature's chars are hashed to a hex MD5 string, while sourceMd5 below
			// hashes the whole installed APK file.
			appInfo.signature = HashUtil.md5String(String.valueOf(pkgInfo.signatures[0].toChars()));
			appInfo.sourceDir = pkgInfo.applicationInfo.sourceDir;
			appInfo.sourceMd5 = HashUtil.md5File(new File(appInfo.sourceDir));
		}
		return appInfo;
	}

	
}
