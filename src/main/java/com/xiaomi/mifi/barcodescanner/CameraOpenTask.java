package com.xiaomi.mifi.barcodescanner;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.SurfaceHolder;

/**
 * Opens the camera off the main thread, then on the main thread either configures and starts the
 * preview or shows the camera error dialog.
 */
class CameraOpenTask extends AsyncTask<SurfaceHolder, Void, Camera> {
    final CaptureActivity activity;
    SurfaceHolder holder;
    CameraOpenTask(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Camera doInBackground(SurfaceHolder... holders) {
        // The holder is kept for onPostExecute, which needs it to start the preview.
        holder = holders[0];
        try {
            activity.camera = Camera.open();
            return activity.camera;
        } catch (Exception exception) {
            // Any exception from opening yields null, which leads to the error dialog.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Camera camera) {
        if (camera != null) {
            // Orientation and preview size are set before the preview starts, because startPreview
            // also begins autofocus and with it decoding.
            activity.setCameraOrientation();
            activity.configurePreviewSize();
            activity.startPreview(holder);
        } else {
            activity.showCameraErrorDialog();
        }
    }
}
