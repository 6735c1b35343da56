/*
 * Dialog button handler that finishes the splash activity whichever button it is attached to;
 * which is ignored.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;

class SplashDialogListener implements DialogInterface.OnClickListener {
   final SplashActivity activity;

   SplashDialogListener(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.finish();
   }
}
