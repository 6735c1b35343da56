/*
 * Receives APN details from the router, stores them on the owning thread's activity as apnInfo and
 * posts message 0 after 100 ms. An error posts message 1 after the same delay instead.
 */
package com.xiaomi.mifi.activity;

import android.util.Log;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterApi;

class ApnDetailCallback implements ResultCallback<RouterApi.ApnInfo>
{
	private final ApnSettingThread thread;

	ApnDetailCallback(final ApnSettingThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onSuccess2(final RouterApi.ApnInfo apnInfo)
	{
		Log.d("ApnSettingActivity", "getApnSettingDetail is successful!");
		// Stored before the message is posted, so the handler finds apnInfo already set when
		// message 0 arrives.
		this.thread.activity.apnInfo = apnInfo;
		this.thread.activity.handler.sendEmptyMessageDelayed(0, 100);
	}

	@Override
	public void onError(final RouterError error)
	{
		this.thread.activity.handler.sendEmptyMessageDelayed(1, 100);
	}
}
