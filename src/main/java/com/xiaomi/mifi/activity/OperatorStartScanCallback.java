/*
 * Reports whether the network scan started. Success posts message 2 at once, which records the
 * start time and begins polling; failure posts message 1.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class OperatorStartScanCallback implements ResultCallback<String> {
	final OperatorStartScanThread scanThread;

	OperatorStartScanCallback(OperatorStartScanThread scanThread) {
		this.scanThread = scanThread;
	}

	@Override
	public void onSuccess2(String result) {
		scanThread.activity.handler.sendEmptyMessage(2);
	}
		

	@Override
	public void onError(RouterError error) {
		scanThread.activity.handler.sendEmptyMessage(1);
	}
}
