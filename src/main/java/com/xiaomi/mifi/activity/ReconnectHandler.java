/*
 * Handler holding a WifiReconnectActivity; its switch has only a default branch, so no message
 * code changes anything.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;

class  ReconnectHandler extends Handler
{

	ReconnectHandler(WifiReconnectActivity wifireconnectactivity)
	{
		activity = wifireconnectactivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			break;
		}
	}

	final WifiReconnectActivity activity;
}
