/*
 * Background thread that requests the router's APN selection state, with a callback that reports
 * to the owning activity's handler.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class ApnInfoLoadThread extends Thread {
	final ModifyApnSelectActivity activity;
	
	ApnInfoLoadThread(ModifyApnSelectActivity activity) {
		this.activity = activity;
	}

	   @Override
		public void run() {
			XMRouterApplication.routerManager.getApnInfo(
					new ApnInfoLoadCallback(this));
		}
}
