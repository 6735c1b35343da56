/*
 * Handles OK on the kick-off notice dialog shown for message 1000. It marks a login as pending
 * again and resets loginType to 0.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;

class SplashKickoffDialogListener implements DialogInterface.OnClickListener {

  final SplashMessageHandler handler;

  SplashKickoffDialogListener(SplashMessageHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    handler.activity.loginPending = true;
    handler.activity.loginType = 0;
  }
}
