/*
 * Click listener that closes the SMS explorer activity by calling finish on it.
 */
package com.xiaomi.mifi.sms.ui;

import android.view.View;

class ActivityFinishListener implements View.OnClickListener {

    final RouterSmsExplorerActivity activity;

    ActivityFinishListener(RouterSmsExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
