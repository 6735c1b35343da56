package com.xiaomi.mifi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.mifi.application.AppGlobals;

/**
 * Opens the system Wi-Fi settings, then finishes with RESULT_OK and Type 0. That is the same
 * result a detected connection gives.
 */
class NotMifiSwitchWifiListener implements View.OnClickListener {
    final NetworkChangeActivity activity;

    NotMifiSwitchWifiListener(NetworkChangeActivity networkChangeActivity) {
        this.activity = networkChangeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        // Cleared so the network alert is not raised again while the user is in settings.
        AppGlobals.networkAlertPending = false;
        Intent intent = new Intent();
        intent.putExtra("Type", 0);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
