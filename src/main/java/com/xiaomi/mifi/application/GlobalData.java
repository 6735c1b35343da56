/*
 * Holds process-wide static state: the application instance, the debuggable flag, screen metrics
 * and a connectivity receiver. init must run first, with a context whose application context is a
 * CommonApplication. Its cast, and later calls such as sendFinishBroadcast, rely on application
 * being set. init registers the receiver and then fills the screen fields through initScreenInfo,
 * and other code reads the public fields directly.
 */
package com.xiaomi.mifi.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.mifi.common.logging.Logger;

import java.util.HashMap;

public abstract class GlobalData
{

	public static Activity currentActivity;
	public static CommonApplication application;
	public static boolean debuggable;
	public static GlobalReceiver receiver;

	public static HashMap<String, Object> dataMap = new HashMap<String, Object>();
	public static String lastMessage = "";
	
	public static double firstValue = 0;
	public static double secondValue = 0;
	public static String lastString = "";
	
	public static int screenWidth;
	public static float screenRate;
	public static int screenHeight;
	public static float density;
	
	public static Matrix screenMatrix;
	public static DisplayMetrics displayMetrics;
	
	public static boolean registered = false;
	
	
	public static void initScreenInfo(Context context){
		displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Scale relative to 240 dpi: a 480 dpi screen gives 2.0 and a 160 dpi screen about 0.667.
		// screenMatrix applies that factor to both axes.
		screenRate = (float)displayMetrics.densityDpi / 240;
		density = displayMetrics.density;
		screenMatrix = new Matrix();
		screenMatrix.setScale(screenRate, screenRate);
		Logger.debug("current screenRate = " + screenRate);
	}

	public static CommonApplication getApplication()
	{
		return application;
	}

	public static boolean isDebuggable()
	{
		return debuggable;
	}

	public static void init(Context context)
	{
		application = (CommonApplication) context.getApplicationContext();
		// Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE, so this is true only for debuggable
		// builds.
		debuggable = (0 != (context.getApplicationInfo().flags & 2));
		receiver = new GlobalReceiver();
		// Registered on the application context rather than an activity, so it is not tied to any
		// one screen.
		application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		initScreenInfo(context);
	}
	
	

	public static void sendFinishBroadcast(){
		// Sent through LocalBroadcastManager, so only receivers in this process registered for the
		// action "finish" get it. Needs init to have set application first.
		Intent intent = new Intent("finish");
		LocalBroadcastManager.getInstance(application.getApplicationContext()).sendBroadcast(intent);
	}
	
	/**
	 * Only logs each connectivity broadcast it receives; it keeps no state.
	 */
	static class GlobalReceiver extends BroadcastReceiver
	{

		public GlobalReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Logger.debug("GlobalReceiver receives broadcast message: " + intent.toString());
		}

	}


}
