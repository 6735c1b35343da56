/*
 * Callback contract through which FileManager downloads report percentage progress and how they
 * ended.
 */
package com.xiaomi.mifi.upgrade;

public interface DownloadListener {
    void onProgress(int progress);

    void onComplete();

    void onCancel();

    void onError();
}
