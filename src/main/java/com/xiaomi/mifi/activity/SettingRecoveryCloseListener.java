/*
 * Closes the factory-reset screen when the bound view is clicked.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class SettingRecoveryCloseListener implements View.OnClickListener {
    final SettingRecoveryFactoryActivity activity;

    SettingRecoveryCloseListener(SettingRecoveryFactoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
