/*
 * Handles a dialog button by opening RouterMainActivity with fixed flags and the extra "EXIT" set
 * to true, then finishing the activity held by the ShutdownCallback.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

class ExitToMainClickListener implements DialogInterface.OnClickListener {
    /**
     * The ShutdownCallback is used only to reach its activity field.
     */
    final ShutdownCallback parent;

    ExitToMainClickListener(ShutdownCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.parent.activity.getApplicationContext(), RouterMainActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("EXIT", true);
        this.parent.activity.startActivity(intent);
        this.parent.activity.finish();
    }
}
