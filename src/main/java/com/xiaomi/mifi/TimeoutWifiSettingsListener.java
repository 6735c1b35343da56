/*
 * Negative button of the timeout dialog from UiHandler case 30. It opens system Wi-Fi settings
 * without closing the dialog's activity.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

class TimeoutWifiSettingsListener implements DialogInterface.OnClickListener {
    final UiHandler handler;

    TimeoutWifiSettingsListener(UiHandler uiHandler) {
        this.handler = uiHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
