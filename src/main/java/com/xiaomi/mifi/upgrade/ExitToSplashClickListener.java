/*
 * Click handler that closes RomUpgradeActivity. When the ROM type is exactly "MINI" or "FULL", it
 * first sends a "finish" broadcast and reopens SplashActivity; for any other type it only
 * finishes.
 */
package com.xiaomi.mifi.upgrade;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.application.AppGlobals;

class ExitToSplashClickListener implements android.view.View.OnClickListener {
    final RomUpgradeActivity activity;

    ExitToSplashClickListener(RomUpgradeActivity romupgradeactivity) {
        this.activity = romupgradeactivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.romInfo.getRomType().equals("MINI") || this.activity.romInfo.getRomType().equals("FULL")) {
            AppGlobals.getApplication().sendBroadcast(new Intent("finish"));
            Intent intent = new Intent(this.activity, SplashActivity.class);
            // 0x24000000 is FLAG_ACTIVITY_SINGLE_TOP combined with FLAG_ACTIVITY_CLEAR_TOP, so an
            // existing SplashActivity is reused and the activities above it are cleared.
            intent.setFlags(0x24000000);
            this.activity.startActivity(intent);
        }
        this.activity.finish();
    }
}
