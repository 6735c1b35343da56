/*
 * Returns to the router main screen when the dialog button is pressed: it starts
 * RouterMainActivity with an "EXIT" flag set to true, then finishes the owner's activity.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

class ExitToRouterMainListener implements DialogInterface.OnClickListener {

  final BlackListHandler owner;

  ExitToRouterMainListener(BlackListHandler owner) {
    this.owner = owner;
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    Intent intent = new Intent(owner.activity.getApplicationContext(), RouterMainActivity.class);
    // With CLEAR_TOP, an existing RouterMainActivity in the task has the activities above it
    // removed, and it receives this intent.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("EXIT", true);
    owner.activity.startActivity(intent);
    owner.activity.finish();
  }
}
