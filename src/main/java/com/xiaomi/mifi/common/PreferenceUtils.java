/*
 * Static helpers that read and write strings, ints and longs in the application's shared
 * preferences. Each accessor that takes a Context ignores it and uses
 * XMRouterApplication.getAppPreferences(). The overloads without a Context pass
 * AppGlobals.getApplication(). Writes use commit(), so each call blocks until the value is stored.
 */
package com.xiaomi.mifi.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;

import java.util.ArrayList;

public abstract class PreferenceUtils {
	public static final ArrayList<Object> entries = new ArrayList<>();

	public static String getPrefString(String pref_key, String default_value) {
		return getPrefString(AppGlobals.getApplication(), pref_key, default_value);
	}

	public static void putPrefString(String key, final String prefString) {
		putPrefString(AppGlobals.getApplication(), key, prefString);
	}

	public static String getPrefString(Context context, String pref_key, String default_value) {
		SharedPreferences preferences = XMRouterApplication.getAppPreferences();
        // default_value is returned when the key is absent.
        String string =  preferences.getString(pref_key, default_value);
		return string;
    }

    public static void putPrefString(Context context, String pref_key, String pref_value) {
    	final SharedPreferences preferences = XMRouterApplication.getAppPreferences();
    	preferences.edit().putString(pref_key, pref_value).commit();
    }

    /**
     * Works on the preferences object passed in, not the app preferences. A missing key counts
     * from 0, so the first call stores 1.
     */
    public static void incrementPref(SharedPreferences prefs, String key) {
    	int i = prefs.getInt(key, 0);
    	i++;
    	prefs.edit().putInt(key, i).commit();
    }
    	
	public static void putPrefInt(Context context, String key, int value) {
		final SharedPreferences preferences = XMRouterApplication.getAppPreferences();
    	preferences.edit().putInt(key, value).commit();
	}

	public static int getPrefInt(Context context, String key, int defaultValue) {
		return XMRouterApplication.getAppPreferences().getInt(key, defaultValue);
	}
	
	public static long getPrefLong(Context context, String key, long defaultValue) {
		return XMRouterApplication.getAppPreferences().getLong(key, defaultValue);
	}
}
