/*
 * Background thread that passes the activity's apnInfo to the router manager to be saved and
 * reports through ModifyApnSaveCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class ModifyApnSaveThread extends Thread {
	final ModifyApnActivity activity;
	
	ModifyApnSaveThread(ModifyApnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		XMRouterApplication.routerManager.saveApnInfo(activity.apnInfo,
				new ModifyApnSaveCallback(this));
	}
}
