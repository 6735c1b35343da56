/*
 * Handles the router's reconnect request. Success clears AppGlobals.reconnecting and starts the
 * reconnect again. Failure marks ssid as "save", so the next button press shows the settings
 * state, then shows the failure view.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.AppGlobals;

class ReconnectCallback implements ResultCallback<String>
{
	ReconnectCallback(WifiReconnectActivity wifireconnectactivity)
	{
		activity = wifireconnectactivity;
	}

	@Override
	public void onSuccess2(String result)
	{
		AppGlobals.reconnecting = false;
		activity.startReconnect();
	}

	@Override
	public void onError(RouterError routerError)
	{
		activity.ssid = "save";
		activity.showFailure();
	}

	final WifiReconnectActivity activity;
}
