/*
 * On click, returns to RouterMainActivity with an "EXIT" extra set to true and then finishes the
 * lose-admin activity.
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.view.View;

class QuitClickListener implements View.OnClickListener {
    final LoseAdminActivity activity;

    QuitClickListener(LoseAdminActivity loseAdminActivity) {
        this.activity = loseAdminActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getApplicationContext(), RouterMainActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an
        // existing RouterMainActivity.
        intent.setFlags(67108864);
        intent.putExtra("EXIT", true);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
