package com.xiaomi.mifi.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.mifi.common.log.MyLog;

public class XMActivity extends Activity {
    public LocalBroadcastManager broadcastManager;
    
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
    
	/**
	 * Any local "finish" broadcast closes every live XMActivity at once.
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("finish".equals(intent.getAction())) {
                MyLog.log("#########I am " + getLocalClassName() + ",now finishing myself...");
				finish();
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window content in the recents view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        
        broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
        if(broadcastManager != null){
        	broadcastManager.registerReceiver(finishReceiver, filter);
        }
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the receiver keeps a second onDestroy call from unregistering it twice.
		if(finishReceiver != null){
			broadcastManager.unregisterReceiver(finishReceiver );
			finishReceiver = null;
		}
	}
}
