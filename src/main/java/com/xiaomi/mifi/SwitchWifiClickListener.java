/*
 * Opens system Wi-Fi settings and clears AppGlobals.networkAlertPending. Unlike
 * NotMifiSwitchWifiListener, it neither sets a result nor finishes the network-change activity.
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mifi.application.AppGlobals;

class SwitchWifiClickListener implements View.OnClickListener {
    final NetworkChangeActivity activity;

    SwitchWifiClickListener(NetworkChangeActivity networkChangeActivity) {
        this.activity = networkChangeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        AppGlobals.networkAlertPending = false;
    }
}
