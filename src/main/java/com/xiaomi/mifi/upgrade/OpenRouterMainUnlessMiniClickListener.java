/*
 * Works like OpenRouterMainClickListener, but skips opening RouterMainActivity when the ROM type
 * is "MINI"; RomUpgradeActivity is finished either way.
 */
package com.xiaomi.mifi.upgrade;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mifi.RouterMainActivity;

class OpenRouterMainUnlessMiniClickListener implements android.view.View.OnClickListener {
    final RomUpgradeActivity activity;

    OpenRouterMainUnlessMiniClickListener(RomUpgradeActivity romupgradeactivity) {
        this.activity = romupgradeactivity;
    }

    @Override
    public void onClick(View view) {
        // The match is exact and case-sensitive, so "mini" would still open RouterMainActivity.
        if (!this.activity.romInfo.getRomType().equals("MINI")) {
            Intent intent = new Intent(this.activity, RouterMainActivity.class);
            intent.setFlags(0x24000000);
            this.activity.startActivity(intent);
        }
        this.activity.finish();
    }
}
