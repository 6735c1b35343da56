/*
 * Reports the phone's automatic reconnection to the reboot screen's handler, with no delay: code 2
 * when connected and code 3 on timeout. These are the codes RebootHandler reads as reconnect
 * success and timeout.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.utils.WifiConnectCallback;

// 路由器重启时, 手机自动重连路由器时的结果回调处理
class RebootConnectCallback implements WifiConnectCallback
{
	final RebootHandler handler;
	RebootConnectCallback(final RebootHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onConnected()
	{
		handler.activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onTimeout()
	{
		handler.activity.handler.sendEmptyMessage(3);
	}

}
