/*
 * Broadcast receiver that finishes the splash activity on any broadcast it receives, without
 * reading the intent.
 */
package com.xiaomi.mifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SplashFinishReceiver extends BroadcastReceiver {
   final SplashActivity activity;

   SplashFinishReceiver(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      this.activity.finish();
   }
}
