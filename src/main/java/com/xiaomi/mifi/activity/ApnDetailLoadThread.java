/*
 * Background thread that asks the router manager for the APN named apnName and passes a callback
 * that reports back to the owning activity.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class ApnDetailLoadThread extends Thread {
	final ModifyApnSelectActivity activity;
	final String apnName;
	
	ApnDetailLoadThread(ModifyApnSelectActivity activity, String apnName) {
		this.activity = activity;
		this.apnName = apnName;
	}

	@Override
	public void run() {
		XMRouterApplication.routerManager.getApnInfoByName(apnName,
				new ApnDetailLoadCallback(this));
	}
}
