/*
 * Reacts to reconnect widget events. Success marks the activity connected, sets
 * AppGlobals.reconnecting, and shows success after five seconds. Retry sets ssid to "reconnect",
 * so the button retries, and shows failure.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.ui.widget.ReconnectStateListener;

class ReconnectUiCallback implements ReconnectStateListener
{
	ReconnectUiCallback(WifiReconnectActivity wifireconnectactivity)
	{
		activity = wifireconnectactivity;
	}

	@Override
	public void onReconnected()
	{
		(new Handler()).postDelayed(new ReconnectRunnable(this), 5000L);
		activity.connected = true;
		AppGlobals.reconnecting = true;
	}

	@Override
	public void onRetry()
	{
		activity.ssid = "reconnect";
		activity.showFailure();
	}

	final WifiReconnectActivity activity;
}
