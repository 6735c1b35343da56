/*
 * Forwards the auto-connect outcome to the splash handler. A connection sends 1003 after 2000 ms,
 * which starts the system-type check; a timeout sends 1004 at once, which shows the Wi-Fi layout
 * with a failure hint.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class SplashWifiConnectListener implements WifiConnectCallback {

  final SplashActivity activity;

  SplashWifiConnectListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void onConnected() {
    activity.handler.sendEmptyMessageDelayed(1003, 2000L);
  }

  @Override public void onTimeout() {
    activity.handler.sendEmptyMessage(1004);
  }
}
