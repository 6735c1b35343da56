/*
 * Writes each message twice, once to logcat under a fixed tag and once to MiLiaoDebugLog, so both
 * outputs carry the same text. Several methods share a logcat level and differ only in name: log
 * and info use Log.i, trace and verbose Log.v, debug, d and b Log.d, error and e Log.e. The
 * Throwable variants hand the exception to Log.e and to MiLiaoDebugLog.logError rather than log.
 * Each message goes through String.valueOf first, so a null message is written as the text "null"
 * instead of failing.
 */
package com.xiaomi.mifi.common.logging;

import android.util.Log;

import com.xiaomi.mifi.common.log.MiLiaoDebugLog;

/**
 * Logs to logcat and, once XMRouterApplication has called MiLiaoDebugLog.init, to the day's file under
 * MiFi/logs/ that the feedback upload attaches.
 */
public class Logger {
    /**
     * One tag for all logcat lines, so filtering on it shows every message of this class.
     */
    private static final String TAG = "MiFi";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void b(String msg) {
        Log.d(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
        MiLiaoDebugLog.logError(String.valueOf(msg), t);
    }

    /**
     * Without a message the empty string is passed, so the line carries only the stack trace.
     */
    public static void error(Throwable t) {
        Log.e(TAG, "", t);
        MiLiaoDebugLog.logError("", t);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        MiLiaoDebugLog.log(String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
        MiLiaoDebugLog.logError(String.valueOf(msg), t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "", t);
        MiLiaoDebugLog.logError("", t);
    }

    public static void startSession() {
        Log.i(TAG, "session start");
        MiLiaoDebugLog.log("session start");
    }

    public static void endSession() {
        Log.i(TAG, "session end");
        MiLiaoDebugLog.log("session end");
    }
}
