/*
 * Base application class whose onCreate sets up the shared GlobalData state, then creates one
 * process-wide Handler that getHandler returns.
 */
package com.xiaomi.mifi.application;

import android.app.Application;
import android.os.Handler;

public abstract class CommonApplication extends Application{
	public static Handler mainHandler = null;
	public static long startTime;
	public static Object lock = new Object();
	
	public static Handler getHandler(){
		return mainHandler;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		GlobalData.init(this);
		// Handler() binds to the calling thread's looper, and onCreate runs on the main thread.
		// The handler is created once and stays null until onCreate has run.
		if (null == mainHandler) {
			mainHandler = new Handler();
		}
		
	}
	
	

}
