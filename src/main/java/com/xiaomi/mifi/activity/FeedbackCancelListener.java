/*
 * Finishes the feedback activity when its dialog is cancelled, so the screen does not stay open
 * behind it.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackInputActivity activity;
    FeedbackCancelListener(FeedbackInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
};
