/*
 * Confirm-button handler that clears the stored admin password and MAC, then closes the settings
 * screen and returns result code 1 to the activity that started it.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.xiaomi.mifi.application.XMRouterApplication;

class ResetConfirmClickListener implements DialogInterface.OnClickListener {
   final SettingActivity activity;

   ResetConfirmClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      SharedPreferences preferences = XMRouterApplication.getPrefs();
      // Both keys are overwritten with empty strings, not removed. Each edit is committed
      // synchronously before finish runs.
      preferences.edit().putString("mifi_admin_pwd", "").commit();
      preferences.edit().putString("mifi_admin_mac", "").commit();
      this.activity.setResult(1);
      this.activity.finish();
   }
}
