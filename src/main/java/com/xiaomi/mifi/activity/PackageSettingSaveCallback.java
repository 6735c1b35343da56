/*
 * Relays the result of setPackageInfo for PackageSettingSaveThread after 100 ms. Success posts
 * message 2, PackageSettingHandler's set-success toast with report pokes, and an error posts 3,
 * the set-error toast.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class PackageSettingSaveCallback implements ResultCallback<String>
{
	private final PackageSettingSaveThread thread;

	PackageSettingSaveCallback(final PackageSettingSaveThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onSuccess2(final String result)
	{
		this.thread.activity.handler.sendEmptyMessageDelayed(2, 100);
	}

	@Override
	public void onError(final RouterError error)
	{
		this.thread.activity.handler.sendEmptyMessageDelayed(3, 100);
	}
}
