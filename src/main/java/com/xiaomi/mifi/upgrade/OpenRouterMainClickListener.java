/*
 * Click handler that brings RouterMainActivity to the front, clearing any activities above an
 * existing instance (flags 0x24000000), and then finishes RomUpgradeActivity.
 */
package com.xiaomi.mifi.upgrade;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mifi.RouterMainActivity;

class OpenRouterMainClickListener implements android.view.View.OnClickListener {
    final RomUpgradeActivity activity;

    OpenRouterMainClickListener(RomUpgradeActivity romupgradeactivity) {
        this.activity = romupgradeactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, RouterMainActivity.class);
        intent.setFlags(0x24000000);
        this.activity.startActivity(intent);
        // Finishing after startActivity keeps the upgrade screen out of the back stack.
        this.activity.finish();
    }
}
