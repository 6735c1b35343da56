/*
 * Background thread that asks the router manager to start a network scan, with
 * OperatorStartScanCallback reporting to the operator screen.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class OperatorStartScanThread extends Thread {
	final OperatorChooseSettingActivity activity;
	
	OperatorStartScanThread(OperatorChooseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		XMRouterApplication.routerManager.startNetworkScan(
				new OperatorStartScanCallback(this));
	}
}
