/*
 * Background thread that asks the router manager for the manual network search results, which are
 * reported through ManualNetworkListCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class ManualNetworkListThread extends Thread {
	final OperatorChooseSettingActivity activity;
	
	ManualNetworkListThread(OperatorChooseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		XMRouterApplication.routerManager.getManualNetworkList(
				new ManualNetworkListCallback(this));
	}
}
