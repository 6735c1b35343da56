/*
 * Callback contract for upload percentage progress, completion and failure.
 */
package com.xiaomi.mifi.upgrade;

public interface UploadListener {
    void onProgress(int progress);

    void onComplete();

    void onError();
}
