/*
 * Watches the Wi-Fi connection made while waiting to log in. Each outcome closes the wait dialog.
 * A connection sends 1007, which schedules the system-type check 500 ms later; a timeout sends
 * 1008, which only closes the progress dialog.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class SplashLoginWaitListener implements WifiConnectCallback {

  final SplashActivity activity;

  SplashLoginWaitListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConnected() {
    if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
      activity.waitDialog.dismiss();
    }

    activity.handler.sendEmptyMessage(1007);
  }

  @Override
  public void onTimeout() {
    if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
      activity.waitDialog.dismiss();
    }

    activity.handler.sendEmptyMessage(1008);
  }
}
