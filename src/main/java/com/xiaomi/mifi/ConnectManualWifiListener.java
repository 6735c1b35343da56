/*
 * Dialog button handler that opens the system Wi-Fi settings screen from the
 * intelligent-management activity, so the user can join a network by hand.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

class ConnectManualWifiListener implements DialogInterface.OnClickListener {
    final UiHandler handler;

    ConnectManualWifiListener(UiHandler uiHandler) {
        this.handler = uiHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
