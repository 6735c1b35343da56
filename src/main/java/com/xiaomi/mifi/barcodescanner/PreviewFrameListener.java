/*
 * Receives the one-shot preview frame and starts a DecodeTask for it. It first cancels any running
 * decode, so the activity tracks only one task in decodeTask.
 */
package com.xiaomi.mifi.barcodescanner;

import android.hardware.Camera;

class PreviewFrameListener implements Camera.PreviewCallback {
    final CaptureActivity activity;
    PreviewFrameListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        activity.cancelDecodeTask();
        // create a new decode task
        activity.decodeTask = new DecodeTask(this, data).execute();
    }
}
