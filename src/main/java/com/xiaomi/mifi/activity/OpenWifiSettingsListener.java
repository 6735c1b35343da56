/*
 * Manual-connect button of the timeout dialog: it opens the system Wi-Fi settings screen and,
 * unlike the quit buttons, leaves the activity running.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OpenWifiSettingsListener implements DialogInterface.OnClickListener
{

	OpenWifiSettingsListener(WanHandler wanHandler)
	{
		owner = wanHandler;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		owner.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}

	final WanHandler owner;
}
