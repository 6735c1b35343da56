/*
 * Turns the toolbox screen's Wi-Fi results into user feedback on the UI thread. Codes 1000 and
 * 1001 come from ToolboxWifiListener and mean connected and timed out; each closes the wait dialog
 * if it is still showing and shows a matching toast. Code 1002 starts a connection to the scanned
 * Wi-Fi network.
 */
package com.xiaomi.mifi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToolboxMessageHandler extends Handler {

  final ToolboxActivity activity;

  ToolboxMessageHandler(ToolboxActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1000: {
        // The listener has already closed the dialog; this check also covers the case where this
        // message arrives from another sender.
        if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
          activity.waitDialog.dismiss();
        }
        Toast.makeText(activity.context, R.string.wifi_auto_connect_success,
            Toast.LENGTH_SHORT).show();
        break;
      }
      case 1001: {
        if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
          activity.waitDialog.dismiss();
        }
        Toast.makeText(activity.context, R.string.wifi_auto_connect_timeout,
            Toast.LENGTH_SHORT).show();
        break;
      }
      case 1002: {
        activity.connectScannedWifi();
        break;
      }
    }
  }
}
