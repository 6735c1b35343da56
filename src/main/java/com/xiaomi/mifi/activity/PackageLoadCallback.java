/*
 * Relays the result of clearPackageFlow after 100 ms. Success posts message 6, where
 * PackageSettingHandler shows 0 MB used, and failure posts 7, which gives an error toast.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class PackageLoadCallback implements ResultCallback<String>
{
	private final PackageLoadThread thread;

	PackageLoadCallback(final PackageLoadThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onSuccess2(final String result)
	{
		this.thread.activity.handler.sendEmptyMessageDelayed(6, 100);
	}

	@Override
	public void onError(final RouterError error)
	{
		this.thread.activity.handler.sendEmptyMessageDelayed(7, 100);
	}
}
