/*
 * Dialog button handler that closes the capture activity. The camera error dialog uses it, so the
 * scanner ends when the camera cannot be opened.
 */
package com.xiaomi.mifi.barcodescanner;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final CaptureActivity activity;
    FinishClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
