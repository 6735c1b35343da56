/*
 * Handles the quit dialog's retry button. It does the same as the other quit buttons: it finishes
 * the splash activity and exits the app.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;

class SplashQuitDialogRetryListener implements DialogInterface.OnClickListener {

  final SplashActivity activity;

  SplashQuitDialogRetryListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
    activity.application.exitApp();
  }
}
