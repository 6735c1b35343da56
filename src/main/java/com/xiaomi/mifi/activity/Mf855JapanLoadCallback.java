/*
 * Reports the outcome of saving package info for PackageSettingMF855JapanActivity by posting to
 * its uiHandler after 100 ms: message 2 on success, 3 on error.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class Mf855JapanLoadCallback implements ResultCallback<String>
{
	private final Mf855JapanLoadThread thread;

	Mf855JapanLoadCallback(final Mf855JapanLoadThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onSuccess2(final String result)
	{
		this.thread.activity.uiHandler.sendEmptyMessageDelayed(2, 100);
	}

	@Override
	public void onError(final RouterError error)
	{
		this.thread.activity.uiHandler.sendEmptyMessageDelayed(3, 100);
	}
}
