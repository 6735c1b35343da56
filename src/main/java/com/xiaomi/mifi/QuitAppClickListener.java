/*
 * Dialog button handler that quits the app: it relaunches RouterMainActivity with an EXIT extra,
 * then finishes the current main activity.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

class QuitAppClickListener implements DialogInterface.OnClickListener {
   final RouterMainHandler owner;

   QuitAppClickListener(RouterMainHandler owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent(this.owner.activity.getApplicationContext(), RouterMainActivity.class);
      // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so activities stacked above an existing
      // RouterMainActivity are cleared before the EXIT intent arrives.
      intent.setFlags(67108864);
      intent.putExtra("EXIT", true);
      this.owner.activity.startActivity(intent);
      this.owner.activity.finish();
   }
}
