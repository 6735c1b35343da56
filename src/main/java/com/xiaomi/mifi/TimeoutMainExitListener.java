/*
 * Button on the auto-connect timeout dialog from UiHandler case 30. It does the same as
 * TimeoutExitListener: it returns to RouterMainActivity with FLAG_ACTIVITY_CLEAR_TOP and "EXIT"
 * true, then finishes the activity.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

class TimeoutMainExitListener implements DialogInterface.OnClickListener {
    final UiHandler handler;

    TimeoutMainExitListener(UiHandler uiHandler) {
        this.handler = uiHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.handler.activity.getApplicationContext(), RouterMainActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("EXIT", true);
        this.handler.activity.startActivity(intent);
        this.handler.activity.finish();
    }
}
