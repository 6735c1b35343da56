/*
 * Drives the scan loop after each autofocus. On success one preview frame is requested through the
 * activity's previewCallback. On failure focusing is retried with the same listener, so it repeats
 * until focus succeeds or the camera is released.
 */
package com.xiaomi.mifi.barcodescanner;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final CaptureActivity activity;
    AutoFocusListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // set preview callback after auto focus success
        if (activity.camera != null) {
            if (success) {
                activity.camera.setOneShotPreviewCallback(activity.previewCallback);
            } else {
                activity.camera.autoFocus(activity.autoFocusCallback);
            }
        }
    }
}
