/*
 * Closes the format screen when the bound view is clicked.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class SettingFormatCloseListener implements View.OnClickListener {
    final SettingFormatActivity activity;

    SettingFormatCloseListener(SettingFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
