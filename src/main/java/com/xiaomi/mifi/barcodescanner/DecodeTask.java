/*
 * Decodes one preview frame off the main thread. On the main thread it then shows the decoded text
 * in the open-URL dialog or, when nothing decoded, restarts autofocus to fetch another frame.
 */
package com.xiaomi.mifi.barcodescanner;

import android.os.AsyncTask;
import android.text.TextUtils;

class DecodeTask extends AsyncTask<Void, Void, String> {
    final PreviewFrameListener listener;
    final byte[] frameData;
    DecodeTask(PreviewFrameListener listener, byte[] frameData) {
        this.listener = listener;
        this.frameData = frameData;
    }

    @Override
    protected String doInBackground(Void... params) {
        // decode a frame data that is get
        // from preview callback.
        return listener.activity.decodeFrame(frameData, listener.activity.previewWidth, listener.activity.previewHeight);
    }

    @Override
    protected void onPostExecute(String result) {
        showDecodeResult(result);
    }

    /**
     * Show result.
     *
     * @param text
     *            result of decode
     */
    protected void showDecodeResult(String text) {
        // Null or empty text counts as no result; a camera that is already released ends the loop
        // instead of refocusing.
        if (!TextUtils.isEmpty(text)) {
            listener.activity.openUrlDialog(text);
        } else if (listener.activity.camera != null) {
            listener.activity.camera.autoFocus(listener.activity.autoFocusCallback);
        }
    }
}
