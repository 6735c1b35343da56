/*
 * Maps the PLMN register status in countHolder.count to a message on the owning activity's
 * handler. A status of 1 or 5 posts message 6 at once, and 2 posts message 7 after one second. Any
 * other value, or an error, posts message 8.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.CountHolder;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class PlmnStatusCallback implements ResultCallback<CountHolder>
{
	private final PlmnStatusThread thread;

	PlmnStatusCallback(final PlmnStatusThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onSuccess2(final CountHolder countHolder)
	{
		Logger.log("GetPlmnRegisterStatus successful status = " + countHolder.count);

		if (countHolder.count == 1 || countHolder.count == 5)
		{
			this.thread.activity.handler.sendEmptyMessage(6);
		}
		else if (countHolder.count == 2)
			this.thread.activity.handler.sendEmptyMessageDelayed(7, 1000);
		else
			this.thread.activity.handler.sendEmptyMessage(8);
	}

	@Override
	public void onError(final RouterError error)
	{
		Logger.log("GetPlmnRegisterStatus failure");

		this.thread.activity.handler.sendEmptyMessage(8);
	}
}
