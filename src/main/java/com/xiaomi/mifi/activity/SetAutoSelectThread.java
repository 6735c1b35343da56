/*
 * Background thread that asks the router manager to select the network automatically, with
 * SetAutoSelectCallback reporting the outcome.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class SetAutoSelectThread extends Thread {
	final OperatorChooseSettingActivity activity;
	
	SetAutoSelectThread(OperatorChooseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		XMRouterApplication.routerManager.setAutoSelectNetwork(
				new SetAutoSelectCallback(this));
	}
}
