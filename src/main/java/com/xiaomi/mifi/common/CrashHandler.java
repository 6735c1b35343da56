/*
 * Records uncaught exceptions and then passes them on. When it is installed as an
 * uncaught-exception handler, it builds a text report from the package version, the Android
 * release and device model, the exception message and each stack frame. It sends that report to
 * Logger.error and writes it to appcrash.log. It then hands the same thread and throwable to
 * whatever default handler existed when the instance was constructed.
 */
package com.xiaomi.mifi.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.upgrade.UpgradePathConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	/**
	 * Taken from the default handler in place at construction time; when that is null,
	 * uncaughtException only logs and returns.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler create(Context context) {
		return new CrashHandler(context);
	}

	private CrashHandler(Context context) {
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		logCrash(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void writeLogFile(String crash) {
		File file;
		FileOutputStream outStream;

		// The file goes in a logs folder under UpgradePathConstants.miFiDirectory, which is not
		// created here; any exception while writing is caught and ignored.
		File dir = new File(UpgradePathConstants.miFiDirectory + "/logs");
		try {
			file = new File(dir, "appcrash.log");

			// Opened without append, so each crash replaces the previous report instead of adding
			// to it.
			outStream = new FileOutputStream(file);
			String title = "================================ Exception================================ \r\n\r\n";
			outStream.write((title + crash).getBytes());
			outStream.close();
		} catch (Exception e) {
		}

	}

	private void logCrash(Throwable ex) {
		if (ex == null) {
			return;
		}

		final StringWriter writer = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		String content = writer.toString();
		if (content.length() > 2000) {
			content = content.substring(0, 2000);
		}
		String crash = buildCrashReport(ex);
		Logger.error(crash);
		writeLogFile(crash);

	}

	private String buildCrashReport(Throwable ex) {

		// Never null: if the package lookup fails, an empty PackageInfo is used and the first line
		// reads as version null with code 0.
		PackageInfo info = getPackageInfo2();

		StringBuffer buff = new StringBuffer();

		buff.append("Version: " + info.versionName + "(" + info.versionCode
				+ ")\n");
		buff.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL
				+ ")\n");

		buff.append("Exception: " + ex.getMessage() + "\n");
		StackTraceElement[] stack = ex.getStackTrace();
		for (int i = 0; i < stack.length; i++) {
			buff.append(stack[i].toString() + "\n");
		}

		return buff.toString();
	}

	private PackageInfo getPackageInfo2() {

		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (pi == null) {
			pi = new PackageInfo();
		}

		return pi;
	}


}
