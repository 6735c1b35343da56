/*
 * Background thread that asks the router manager to register on the chosen network item, passing a
 * ManualSetSelectNetworkCallback built from this thread so the result reaches the operator screen.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.api.ListItem;
import com.xiaomi.mifi.application.XMRouterApplication;

class SetManualNetworkThread extends Thread {
	final OperatorChooseSettingActivity activity;
	final ListItem networkItem;
	
	SetManualNetworkThread(OperatorChooseSettingActivity activity,ListItem networkItem) {
		this.activity = activity;
		this.networkItem = networkItem;
	}

	@Override
	public void run() {
		XMRouterApplication.routerManager.setManualSelectNetwork(networkItem,
				new ManualSetSelectNetworkCallback(this));
	}
}
