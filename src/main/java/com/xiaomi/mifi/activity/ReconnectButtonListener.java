/*
 * The ssid field acts as a mode marker here. The value "save", set after a reconnect error, shows
 * the settings state. Any other value, such as "reconnect", retries.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class  ReconnectButtonListener implements View.OnClickListener
{
	ReconnectButtonListener(WifiReconnectActivity wifireconnectactivity)
	{
		activity = wifireconnectactivity;
	}

	@Override
	public void onClick(View view)
	{
		if(activity.ssid.equals("save"))
		{
			activity.showSettingState();
		} else
		{
			activity.startReconnect();
		}
	}
	final WifiReconnectActivity activity;
}
