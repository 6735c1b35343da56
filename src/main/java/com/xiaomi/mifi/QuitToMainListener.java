/*
 * Positive-button handler of the auto-connect timeout dialog. It starts RouterMainActivity with
 * the boolean extra "EXIT" set to true, then finishes the client activity.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

class QuitToMainListener implements DialogInterface.OnClickListener {
    final ClientActivityHandler activityHandler;

    QuitToMainListener(ClientActivityHandler activityHandler) {
        this.activityHandler = activityHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(this.activityHandler.activity.getApplicationContext(), RouterMainActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: an existing RouterMainActivity is brought
        // forward and the activities above it are closed.
        i.setFlags(67108864);
        i.putExtra("EXIT", true);
        this.activityHandler.activity.startActivity(i);
        this.activityHandler.activity.finish();
    }
}
