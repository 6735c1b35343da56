/*
 * Logs the result of switching the router to automatic network selection and notifies the operator
 * screen. Success posts message 7, which calls registerOperators; failure posts message 8, which
 * shows an error and closes the screen.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SetAutoSelectCallback implements ResultCallback<String> {
	final SetAutoSelectThread autoSelectThread;

	SetAutoSelectCallback(SetAutoSelectThread autoSelectThread) {
		this.autoSelectThread = autoSelectThread;
	}

	@Override
	public void onSuccess2(String result) {
		Logger.log("SetAutoSelectNetwork successful");
		autoSelectThread.activity.handler.sendEmptyMessage(7);
	}
		

	@Override
	public void onError(RouterError error) {
		Logger.log("SetAutoSelectNetwork failure");
		autoSelectThread.activity.handler.sendEmptyMessage(8);
	}
}
