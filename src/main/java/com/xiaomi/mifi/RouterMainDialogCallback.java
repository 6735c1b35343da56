/*
 * Receives the result of an automatic Wi-Fi connect attempt. In both cases it closes the waiting
 * dialog if it is showing, then posts 19 on connect or 20 on timeout to the main handler.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class RouterMainDialogCallback implements WifiConnectCallback {
   final RouterMainActivity activity;

   RouterMainDialogCallback(RouterMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onConnected() {
      // The null and isShowing checks let this run whether or not the waiting dialog was ever
      // created or shown.
      if(this.activity.waitingDialog != null && this.activity.waitingDialog.isShowing()) {
         this.activity.waitingDialog.dismiss();
      }

      this.activity.handler.sendEmptyMessage(19);
   }

   @Override
   public void onTimeout() {
      if(this.activity.waitingDialog != null && this.activity.waitingDialog.isShowing()) {
         this.activity.waitingDialog.dismiss();
      }

      this.activity.handler.sendEmptyMessage(20);
   }
}
