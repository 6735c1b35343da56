/*
 * Maps FileListLoader's response callbacks onto an UploadListener. onSuccess carries a progress
 * string, onUpdate signals completion and onError signals failure, while
 * FileManager.uploadProgress keeps the last reported percentage.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResponseListener;

class UploadCallbackAdapter implements ResponseListener<String> {
    final FileManager manager;
    final UploadListener listener;

    UploadCallbackAdapter(FileManager manager, UploadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String progress) {
        // A null string counts as 0, and non-numeric text makes Integer.valueOf throw
        // NumberFormatException. A repeated "42" reaches the listener only once.
        int p = (progress != null) ? Integer.valueOf(progress) : 0;
        if (manager.uploadProgress != p) {
            manager.uploadProgress = p;

            if (listener != null) {
                listener.onProgress(manager.uploadProgress);
            }
        }
    }

    @Override
    public void onUpdate(String result) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(RouterError error) {
        if (listener != null) {
            listener.onError();
        }
    }
}
