/*
 * Handles the quit dialog's confirm button. It finishes the splash activity and then exits the app
 * through the application.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;

class SplashQuitDialogListener implements DialogInterface.OnClickListener {

  final SplashActivity activity;

  SplashQuitDialogListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
    activity.application.exitApp();
  }
}
