/*
 * Opens the system Wi-Fi settings through android.settings.WIFI_SETTINGS, like the main screen's
 * button, but starts it from the owning BlackListHandler's activity.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsDialogListener implements DialogInterface.OnClickListener {
   final BlackListHandler owner;

   WifiSettingsDialogListener(BlackListHandler owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
   }
}
