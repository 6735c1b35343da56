/*
 * Handles OK on the no-firmware dialog of message 1006. It reaches the splash activity through the
 * handler and exits the whole app.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;

class SplashNoRomDialogListener implements DialogInterface.OnClickListener {

  final SplashMessageHandler handler;

  SplashNoRomDialogListener(SplashMessageHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    handler.activity.application.exitApp();
  }
}
