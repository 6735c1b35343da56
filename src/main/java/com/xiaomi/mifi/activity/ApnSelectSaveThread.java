/*
 * Background thread that sends the activity's current apnInfo and apnSelectState to the router
 * manager to be saved, reporting through ApnSelectSaveCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class ApnSelectSaveThread extends Thread {
	final ModifyApnSelectActivity activity;
	
	ApnSelectSaveThread(ModifyApnSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		XMRouterApplication.routerManager.saveApnSelect(activity.apnInfo, activity.apnSelectState,
				new ApnSelectSaveCallback(this));
	}
}
