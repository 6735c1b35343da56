/*
 * Forwards the result of routerManager.applyWan to the activity's handler: success posts message 2
 * and failure posts message 3, each after 100 ms, and WanHandler only dismisses loadingDialog for
 * either.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class ApplyWanCallback implements ResultCallback<String>
{

	ApplyWanCallback(ApplyWanThread applyWanThread)
	{
		owner = applyWanThread;
	}

	@Override
	public void onSuccess2(String result)
	{
		owner.activity.handler.sendEmptyMessageDelayed(2, 100L);
	}

	@Override
	public void onError(RouterError routerError)
	{
		owner.activity.handler.sendEmptyMessageDelayed(3, 100L);
	}

	final ApplyWanThread owner;
}
