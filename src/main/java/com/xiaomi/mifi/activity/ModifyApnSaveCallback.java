/*
 * Reports the outcome of saving one APN to ModifyApnActivity's handler: message 2 on success and 3
 * on failure, each after 100 ms.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class ModifyApnSaveCallback implements ResultCallback<String> {
	final ModifyApnSaveThread saveThread;

	ModifyApnSaveCallback(ModifyApnSaveThread saveThread) {
		this.saveThread = saveThread;
	}

	@Override
	public void onSuccess2(String result) {
		saveThread.activity.handler.sendEmptyMessageDelayed(2, 100L);

	}

	@Override
	public void onError(RouterError error) {
		saveThread.activity.handler.sendEmptyMessageDelayed(3, 100L);
	}
}
