/*
 * Static access to the application's shared preferences. Every method except incrementInt reads or
 * writes XMRouterApplication.getPrefs() and ignores its Context argument, and the *2 variants only
 * pass in the application from AppGlobals. Writes use commit(), so each call blocks until the
 * value is stored.
 */
package com.xiaomi.mifi.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;

import java.util.ArrayList;

public abstract class PreferenceHelper {

    public static String getString2(String key, String defValue) {
        return getString3(AppGlobals.getApplication(), key, defValue);
    }

    public static String getString3(Context context, String key, String defValue) {
        return XMRouterApplication.getPrefs().getString(key, defValue);
    }

    public static void putString2(String key, String value) {
        putString3(AppGlobals.getApplication(), key, value);
    }

    public static void putString3(Context context, String key, String value) {
        // commit() returns whether the write succeeded; that result is dropped here.
        XMRouterApplication.getPrefs().edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        XMRouterApplication.getPrefs().edit().putInt(key, value).commit();
    }

    /**
     * A missing key counts as 0, so the first call stores 1. Synchronized, because the counters
     * are written from the application's two worker threads.
     */
    public static synchronized void incrementInt(SharedPreferences prefs, String key) {
        int val = prefs.getInt(key, 0);
        val += 1;
        // Storing with the synchronous commit inside the lock means the next caller reads the new
        // value, so two callers cannot both read 4 and both store 5.
        prefs.edit().putInt(key, val).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return XMRouterApplication.getPrefs().getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return XMRouterApplication.getPrefs().getLong(key, defValue);
    }
}
