/*
 * Handles the timeout dialog's manual-connect button by opening the system Wi-Fi settings screen.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

class TimeoutWifiSettingsListener implements DialogInterface.OnClickListener {
    final SettingRecoveryHandler handler;

    TimeoutWifiSettingsListener(SettingRecoveryHandler settingRecoveryHandler) {
        this.handler = settingRecoveryHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is not finished, so the user can come back to the dialog after connecting.
        this.handler.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
