/*
 * Final step of the chain started by PackageSetThread. It reaches the activity through the step
 * callback's thread and posts message 4 on success or 5 on error, each after 100 ms.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class PackageCorrectStepCallback implements ResultCallback<String>
{
	private final PackageSetStepCallback step;

	PackageCorrectStepCallback(final PackageSetStepCallback step)
	{
		this.step = step;
	}

	@Override
	public void onSuccess2(final String result)
	{
		this.step.thread.activity.handler.sendEmptyMessageDelayed(4, 100);
	}

	@Override
	public void onError(final RouterError error)
	{
		this.step.thread.activity.handler.sendEmptyMessageDelayed(5, 100);
	}
}
