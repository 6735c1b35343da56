/*
 * Relays the router's answer to a by-name APN lookup to the activity's handler: message 5 on
 * success, 6 on failure, each posted after 100 ms.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ApnSelectInfo;
import com.xiaomi.mifi.api.ResultCallback;

class ApnDetailLoadCallback implements ResultCallback<ApnSelectInfo> {
	final ApnDetailLoadThread detailThread;

	ApnDetailLoadCallback(ApnDetailLoadThread detailThread) {
		this.detailThread = detailThread;
	}

	@Override
	public void onSuccess2(ApnSelectInfo result) {
		// Stored before posting, so the handler finds the detail when message 5 arrives.
		detailThread.activity.apnSelectState = result;
		detailThread.activity.handler.sendEmptyMessageDelayed(5, 100L);
	}

	@Override
	public void onError(RouterError error) {
		detailThread.activity.handler.sendEmptyMessageDelayed(6, 100L);
	}
}
