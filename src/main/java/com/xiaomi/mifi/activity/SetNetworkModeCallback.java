/*
 * Turns the result of routerManager.setNetworkMode into handler message 8 on success, which
 * redraws the network label, or 9 on error, which only dismisses loadingDialog.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class SetNetworkModeCallback implements ResultCallback<String>
{

	SetNetworkModeCallback(SetNetworkModeThread setNetworkModeThread)
	{
		owner = setNetworkModeThread;
	}

	@Override
	public void onSuccess2(String result)
	{
		owner.activity.handler.sendEmptyMessageDelayed(8, 100L);
	}

	@Override
	public void onError(RouterError routerError)
	{
		owner.activity.handler.sendEmptyMessageDelayed(9, 100L);
	}

	final SetNetworkModeThread owner;
}
