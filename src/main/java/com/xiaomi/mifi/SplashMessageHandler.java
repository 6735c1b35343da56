/*
 * Drives the splash screen's state machine on the UI thread, turning message codes into actions on
 * the activity. The codes come from the callbacks: 1003 and 1004 from the Wi-Fi auto-connect
 * result, 1007 and 1008 from the login wait, and 1005 as the login timeout. Some cases post
 * further messages, for example 1007 schedules message 2, which runs the system-type check.
 */
package com.xiaomi.mifi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;

class SplashMessageHandler extends Handler {

  final SplashActivity activity;

  SplashMessageHandler(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Codes 1 and 2 do the same work, each starting the router system-type check, and differ
      // only in their log text.
      case 1: {
        Logger.log("SplashActivity checkRouterSystemType(handler) MESSAGE_CHECK_SYSTEM_TYPEEX");
        activity.checkRouterSystemType();
        break;
      }
      case 2: {
        Logger.log("SplashActivity checkRouterSystemType(handler) MESSAGE_CHECK_SYSTEM_TYPE");
        activity.checkRouterSystemType();
        break;
      }
      // Resets the screen to the loading text and layout state 0 before fetching the router
      // status.
      case 3: {
        activity.connectingText.setText(R.string.splash_loading);
        activity.showLayoutState(0);
        activity.fetchRouterStatus();
        break;
      }
      case 1004: {
        // Removes any pending login timeout so that 1005 cannot open the password layout after
        // this failure path has run.
        activity.handler.removeMessages(1005);
        Logger.log("SplashActivity: autoConnectWifi() - MESSAGE_WIFI_AUTO_CONNECT_TIMEOUT");
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        activity.showLayoutState(2);
        Toast.makeText(activity, R.string.login_switch_fail, Toast.LENGTH_SHORT).show();
        break;
      }
      case 1003: {
        // Sent 2000 ms after the auto-connect succeeds. It closes the common dialog and checks the
        // router's system type.
        Logger.log("SplashActivity: autoConnectWifi() - MESSAGE_WIFI_AUTO_CONNECTED");
        if (activity.commonDialog != null && activity.commonDialog.isShowing()) {
          activity.commonDialog.dismiss();
        }
        activity.checkRouterSystemTypeForAutoConnect();
        break;
      }
      case 1009: {
        activity.connectScannedWifi();
        break;
      }
      case 1008: {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        break;
      }
      // Login timeout, cancelled by the login callback once an answer arrives. It closes the wait
      // dialog, shows a hint, marks a login as pending and shows layout state 4.
      case 1005: {
        Logger.log("SplashActivity:  - MESSAGE_LOGIN_TIMEOUT");
        if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
          activity.waitDialog.dismiss();
        }
        Toast.makeText(activity, R.string.login_admin_guide_description1, Toast.LENGTH_SHORT)
            .show();
        activity.loginPending = true;
        activity.showLayoutState(4);
        break;
      }
      case 1007: {
        if (activity.commonDialog != null && activity.commonDialog.isShowing()) {
          activity.commonDialog.dismiss();
        }
        // The 500 ms delay runs message 2, which starts the system-type check.
        activity.handler.sendEmptyMessageDelayed(2, 500L);
        break;
      }
      case 1000: {
        // Kick-off notice. Its OK button resets the login state through
        // SplashKickoffDialogListener.
        new DialogBuilder(activity).setTitle(R.string.common_hint)
            .setMessage(R.string.kickoff_info)
            .setPositiveButton(R.string.ok_button, new SplashKickoffDialogListener(SplashMessageHandler.this))
            .create().show();
        break;
      }
      case 1006: {
        // Notice for when no router firmware is available. Its OK button exits the app through
        // SplashNoRomDialogListener.
        new DialogBuilder(activity.context).setTitle(R.string.common_hint)
            .setMessage(R.string.app_no_rom)
            .setPositiveButton(R.string.ok_button, new SplashNoRomDialogListener(SplashMessageHandler.this))
            .create().show();
        break;
      }
    }
  }
}
