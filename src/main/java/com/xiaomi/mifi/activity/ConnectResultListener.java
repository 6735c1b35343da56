/*
 * Bridges the auto-connect result started in WanHandler message 10 back to that handler: a
 * connection posts message 12 and a timeout posts message 13, both without delay.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class ConnectResultListener implements WifiConnectCallback
{
	ConnectResultListener(WanHandler wanHandler)
	{
		owner = wanHandler;
	}

	@Override
	public void onConnected()
	{
		owner.activity.handler.sendEmptyMessage(12);
	}

	@Override
	public void onTimeout()
	{
		owner.activity.handler.sendEmptyMessage(13);
	}

	final WanHandler owner;
}
