/*
 * Opens the system Wi-Fi settings screen when tapped, without finishing the splash screen, so the
 * user can come back to it.
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SplashWifiSettingsClickListener implements View.OnClickListener {

  final SplashActivity activity;

  SplashWifiSettingsClickListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    activity.startActivity(intent);
  }
}
