/*
 * When the open-URL dialog closes, restarts the preview that openUrlDialog stopped and begins
 * autofocus again. Scanning resumes unless the camera was released.
 */
package com.xiaomi.mifi.barcodescanner;

import com.xiaomi.mifi.common.dialog.DialogActionListener;

class DialogListener implements DialogActionListener {
    final CaptureActivity activity;
    DialogListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {
        if (activity.camera != null) {
            activity.camera.startPreview();
            activity.camera.autoFocus(activity.autoFocusCallback);
        }
    }
}
