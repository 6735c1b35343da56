/*
 * Closes the extra WAN settings screen when the bound view is clicked.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class WanMoreSettingCloseListener implements View.OnClickListener {
    final WanMoreSettingActivity activity;

    WanMoreSettingCloseListener(WanMoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
