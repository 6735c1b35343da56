/*
 * Starts an SMS data-usage correction when clicked by calling the activity's startCorrection,
 * which ignores clicks while a run is in progress.
 */
package com.xiaomi.mifi.sms.ui;

import android.view.View;

/**
 * Starts the SMS data-usage correction.
 */
class StartCorrectionClickListener implements View.OnClickListener {

    final RouterSmsDataUsageActivity activity;

    StartCorrectionClickListener(RouterSmsDataUsageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCorrection();
    }
}
