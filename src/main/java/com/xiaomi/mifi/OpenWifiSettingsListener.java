/*
 * Negative-button handler of the auto-connect timeout dialog. It opens the system Wi-Fi settings
 * through the android.settings.WIFI_SETTINGS action and leaves the client activity running.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

class OpenWifiSettingsListener implements DialogInterface.OnClickListener {
    final ClientActivityHandler activityHandler;

    OpenWifiSettingsListener(ClientActivityHandler activityHandler) {
        this.activityHandler = activityHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activityHandler.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
