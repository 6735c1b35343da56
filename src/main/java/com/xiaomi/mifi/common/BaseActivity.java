/*
 * Base activity that marks its window secure and resolves resources against a default
 * configuration. In onCreate it registers a non-exported receiver for the "finish" action, and
 * onDestroy unregisters that receiver once.
 */
package com.xiaomi.mifi.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

public class BaseActivity extends Activity {
    
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh default configuration replaces the current one on every call, so resources
        // resolve against default values such as font scale 1.0.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
    
	/**
	 * Any "finish" broadcast closes every live BaseActivity at once.
	 */
	public BroadcastReceiver finishReceiver = new FinishReceiver(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
        // RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching this receiver.
        registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(finishReceiver != null){
			unregisterReceiver(finishReceiver );
			// Nulling the field makes a repeated onDestroy skip unregisterReceiver, which throws
			// for a receiver that is no longer registered.
			finishReceiver = null;
		}
	}
}
