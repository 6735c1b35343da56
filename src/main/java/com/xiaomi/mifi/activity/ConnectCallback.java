/*
 * Passes the outcome of routerManager.connect to the activity's handler after 100 ms: message 6 on
 * success and 7 on error, and WanHandler only dismisses loadingDialog for either.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class  ConnectCallback implements ResultCallback<String>
{

	ConnectCallback(ConnectThread connectThread)
	{
		owner = connectThread;
	}

	@Override
	public void onSuccess2(String result)
	{
		owner.activity.handler.sendEmptyMessageDelayed(6, 100L);
	}

	@Override
	public void onError(RouterError routerError)
	{
		owner.activity.handler.sendEmptyMessageDelayed(7, 100L);
	}

	final ConnectThread owner;
}
