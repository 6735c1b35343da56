/*
 * Turns the result of a manual network selection into a message on the owning thread's activity
 * handler. Success sends message 7 and failure sends message 8, each right away and after a log
 * line.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class ManualSetSelectNetworkCallback implements ResultCallback<String>
{
	private final SetManualNetworkThread owner;

	ManualSetSelectNetworkCallback(final SetManualNetworkThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess2(final String result)
	{
		Logger.log("ManualSetSelectNetwork successful");

		this.owner.activity.handler.sendEmptyMessage(7);
	}

	@Override
	public void onError(final RouterError error)
	{
		Logger.log("ManualSetSelectNetwork failure");

		this.owner.activity.handler.sendEmptyMessage(8);
	}
}
