/*
 * Catches uncaught exceptions and writes a short report to the log and to appcrash.log: app
 * version, Android release, device model, message and stack trace. It then passes the exception on
 * to the handler that was the default when this object was built. reportCrash drives
 * buildCrashReport and saveCrashLog, and getPackageInfo2 supplies the version data without ever
 * returning null.
 */
package com.xiaomi.mifi.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.upgrade.Upgradeutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 保存android应用程序的crash信息
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
	public Context context;
	public Thread.UncaughtExceptionHandler defaultHandler;
	public AppCrashHandler(Context context) {
		this.context = context;
		// Captured once at construction, so building the instance before it is installed keeps the
		// earlier handler in the chain.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 创建一个该类对象
	 */
	public static AppCrashHandler create(Context context){
		return new AppCrashHandler(context);
	}

	/**
	 * 记录crash报告并保存到日志文件
	 */
	public final void reportCrash(Throwable e) {
		// A null throwable is ignored.
		if (e == null) {
			return;
		}
		
		/* 先将所有异常信息填充到buffer中 */
		StringWriter buffer = new StringWriter();
		PrintWriter pw = new PrintWriter(buffer);
		e.printStackTrace(pw);
		/* 超过2000个字符时截取 */
		String fixedInfo = buffer.toString();
		if(fixedInfo.length()>2000){
			fixedInfo = fixedInfo.substring(0, 2000);
		}
		
		// The logged text and the saved text both come from buildCrashReport.
		String dynamicInfo = buildCrashReport(e);
		Logger.error(dynamicInfo);
		saveCrashLog(dynamicInfo);
	}

	/**
	 * 保存该次异常信息到日志文件
	 */
	public final void saveCrashLog(String exceptionStr) {
		String fileName = "appcrash.log";
		try {
			// The logs folder under this root is not created here. If it is missing, opening the
			// file throws and the exception is swallowed, so crash handling still reaches the
			// default handler.
			String logPath = Upgradeutils.Upgradeparams.rootDir;
			String path = logPath + "/logs";
			File dir = new File(path);
			// Opens without append, so each crash overwrites the previous log.
			FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
			StringBuilder sb = new StringBuilder();
			sb.append(
					"================================ Exception================================ \r\n\r\n")
					.append(exceptionStr);
			byte[] bytes = sb.toString().getBytes();
			fos.write(bytes);
			fos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 创建crash的消息摘要
	 */
	public final String buildCrashReport(Throwable ex) {
		PackageInfo pi = getPackageInfo2();

		StringBuffer crashBuff = new StringBuffer();
		// If package info could not be read, the empty fallback prints as "Version: null(0)".
		crashBuff.append("Version: " + pi.versionName + "(" + pi.versionCode
				+ ")\n");
		crashBuff.append("Android: " + android.os.Build.VERSION.RELEASE + "("
				+ android.os.Build.MODEL + ")\n");
		crashBuff.append("Exception: " + ex.getMessage() + "\n");
		// Only the top-level stack is listed; causes are not walked.
		StackTraceElement[] stacks = ex.getStackTrace();
		for (int i = 0; i < stacks.length; i++) {
			crashBuff.append(stacks[i].toString() + "\n");
		}

		return crashBuff.toString();
	}

	public final PackageInfo getPackageInfo2() {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}finally{
			// The finally block guarantees a non-null result, so callers can read its fields
			// without checks.
			if(pi==null){
				pi = new PackageInfo();
			}
		}
		return pi;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is written first, then the previous handler runs so the platform's normal
		// handling continues.
		reportCrash(ex);
		
		//then call default UncaughtExceptionHander
		if(defaultHandler!=null){
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
