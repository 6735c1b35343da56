/*
 * Opens the system Wi-Fi settings screen from WifiReconnectActivity and then finishes that
 * activity, unlike OpenWifiSettingsListener, which leaves its activity open.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.view.View;

class WifiSettingsButtonListener implements View.OnClickListener
{
	WifiSettingsButtonListener(WifiReconnectActivity wifireconnectactivity)
	{
		activity = wifireconnectactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
		activity.finish();
	}

	final WifiReconnectActivity activity;
}
