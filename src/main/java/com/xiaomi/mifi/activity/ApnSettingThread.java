/*
 * Background thread that requests the router's APN settings for an ApnSettingActivity and passes
 * this thread to the callback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class ApnSettingThread extends Thread {
	final ApnSettingActivity activity;
	
	ApnSettingThread(ApnSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		XMRouterApplication.routerManager.getApnSettings(
				new ApnDetailCallback(this));
	}
}
