/*
 * Reports the outcome of saving the APN selection to the activity's handler: message 1 on success
 * and 2 on failure, each after 100 ms. The result string is not read.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class ApnSelectSaveCallback implements ResultCallback<String> {
	final ApnSelectSaveThread apnSelectThread;

	ApnSelectSaveCallback(ApnSelectSaveThread apnSelectThread) {
		this.apnSelectThread = apnSelectThread;
	}

	@Override
	public void onSuccess2(String result) {
		apnSelectThread.activity.handler.sendEmptyMessageDelayed(1, 100L);

	}

	@Override
	public void onError(RouterError error) {
		apnSelectThread.activity.handler.sendEmptyMessageDelayed(2, 100L);
	}
}
