/*
 * Relays the result of correctPackageFlow for PackageCorrectThread. Success posts message 4, which
 * PackageSettingHandler shows as a correction success including pendingValue, and failure posts 5;
 * each is sent after 100 ms.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class PackageCorrectCallback implements ResultCallback<String>
{
	private final PackageCorrectThread thread;

	PackageCorrectCallback(final PackageCorrectThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onSuccess2(final String result)
	{
		this.thread.activity.handler.sendEmptyMessageDelayed(4, 100);
	}

	@Override
	public void onError(final RouterError error)
	{
		this.thread.activity.handler.sendEmptyMessageDelayed(5, 100);
	}
}
