/*
 * Handles the recovery dialog's manual-connect button by opening the system Wi-Fi settings screen.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsListener implements DialogInterface.OnClickListener {
    final SettingRecoveryHandler handler;

    WifiSettingsListener(SettingRecoveryHandler settingRecoveryHandler) {
        this.handler = settingRecoveryHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity stays open, so the user can return to the dialog after connecting by hand.
        this.handler.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
