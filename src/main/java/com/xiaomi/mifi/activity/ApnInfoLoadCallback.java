/*
 * Delivers the router's APN selection state to the activity. On success the result goes into
 * apnSelectState and message 3 is posted after 100 ms; on failure message 4 is posted instead.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ApnSelectInfo;
import com.xiaomi.mifi.api.ResultCallback;

class ApnInfoLoadCallback implements ResultCallback<ApnSelectInfo> {
	final ApnInfoLoadThread loadThread;

	ApnInfoLoadCallback(ApnInfoLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void onSuccess2(ApnSelectInfo result) {
			loadThread.activity.apnSelectState = result;
			loadThread.activity.handler.sendEmptyMessageDelayed(3, 100L);
	}

	@Override
	public void onError(RouterError error) {
		loadThread.activity.handler.sendEmptyMessageDelayed(4, 100L);
	}
}
