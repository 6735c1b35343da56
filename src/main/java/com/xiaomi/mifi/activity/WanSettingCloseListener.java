/*
 * Closes the WAN settings screen when the bound view is clicked.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class WanSettingCloseListener implements View.OnClickListener {
    final WanSettingActivity activity;

    WanSettingCloseListener(WanSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
