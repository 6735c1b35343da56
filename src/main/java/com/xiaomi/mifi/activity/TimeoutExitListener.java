/*
 * Handles the timeout dialog's quit button by opening RouterMainActivity with fixed flags and the
 * extra "EXIT" set to true, then finishing the factory-reset activity.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

class TimeoutExitListener implements DialogInterface.OnClickListener {
    final SettingRecoveryHandler handler;

    TimeoutExitListener(SettingRecoveryHandler settingRecoveryHandler) {
        this.handler = settingRecoveryHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.handler.activity.getApplicationContext(), RouterMainActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("EXIT", true);
        this.handler.activity.startActivity(intent);
        // Finishing after the launch removes the reset screen, which is still showing the timeout
        // dialog.
        this.handler.activity.finish();
    }
}
