/*
 * Handles a dialog button by opening RouterMainActivity with fixed flags and the extra "EXIT" set
 * to true, then finishing the factory-reset activity.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

class RecoveryExitToRouterListener implements DialogInterface.OnClickListener {
    final SettingRecoveryFactoryActivity activity;

    RecoveryExitToRouterListener(SettingRecoveryFactoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity.getApplicationContext(), RouterMainActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("EXIT", true);
        this.activity.startActivity(intent);
        // Finishing after the launch closes the reset screen.
        this.activity.finish();
    }
}
