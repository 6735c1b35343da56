/*
 * Button handler for the auto-connect timeout dialog that opens the system Wi-Fi settings via the
 * android.settings.WIFI_SETTINGS action, so the MiFi network can be joined by hand.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
   final RouterMainHandler owner;

   WifiSettingsClickListener(RouterMainHandler owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
   }
}
