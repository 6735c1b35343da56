/*
 * Dialog button handler that leaves the upgrade screen, returning to RouterMainActivity with an
 * EXIT extra and finishing RomUpgradeActivity.
 */
package com.xiaomi.mifi.upgrade;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

class ExitAppClickListener implements DialogInterface.OnClickListener {
    final RomUpgradeActivity activity;

    ExitAppClickListener(RomUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(),
                RouterMainActivity.class);
        // CLEAR_TOP finishes any activities above an existing RouterMainActivity in the task, so
        // the back stack is cleared down to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // send exit code.
        intent.putExtra("EXIT", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
