/*
 * Reports the result of a Wi-Fi connection attempt on the toolbox screen. Each outcome closes the
 * wait dialog if it is still showing, then sends 1000 on connection or 1001 on timeout to the
 * activity's handler for the toast.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class ToolboxWifiListener implements WifiConnectCallback {

  final ToolboxActivity activity;

  ToolboxWifiListener(ToolboxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConnected() {
    if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
      activity.waitDialog.dismiss();
    }
    activity.handler.sendEmptyMessage(1000);
  }

  @Override
  public void onTimeout() {
    if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
      activity.waitDialog.dismiss();
    }
    activity.handler.sendEmptyMessage(1001);
  }
}
