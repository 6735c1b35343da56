/*
 * Dialog listener that opens the system Wi-Fi settings screen. The wifi settings activity is not
 * finished and stays underneath it.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OpenWifiSettingsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final WifiSettingHandler settingHandler;

    OpenWifiSettingsClickListener(WifiSettingHandler wifisettinghandler)
    {
        settingHandler = wifisettinghandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        settingHandler.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
