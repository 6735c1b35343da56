/*
 * Receives one DownloadTask's progress, completion, cancellation and failure callbacks from
 * NetworkUtils. It updates the owning FileManager's downloading flag and downloadProgress, then
 * forwards each event to the task's DownloadListener when one is set. The three end callbacks each
 * clear the flag, so FileManager will accept the next download request. On completion the
 * temporary file is renamed to the task's final name before the listener is told.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.common.network.NetworkUtils;

import java.io.File;

/**
 * Turns NetworkUtils download callbacks into DownloadListener calls and updates the manager's download
 * state.
 */
class DownloadCallbackAdapter implements NetworkUtils.OnDownloadProgress {
    final DownloadTask task;

    DownloadCallbackAdapter(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancelled() {
        task.manager.downloading = false;
        if (task.listener != null) {
            task.listener.onCancel();
        }
    }

    @Override
    public void onProgress(long downloaded, long totalSize) {
        // A zero or unknown total size skips reporting entirely, which also avoids dividing by
        // zero.
        if (totalSize > 0) {
            // Multiplying before dividing keeps whole-percent precision in long arithmetic. For
            // example, 512 of 2048 bytes gives 51200 / 2048 = 25, and the cast happens only after
            // the division.
            int p = (int) (100 * downloaded / totalSize);
            // The listener hears only about changes of a whole percent, so many byte-level
            // callbacks produce at most one call per percentage value.
            if (task.manager.downloadProgress != p) {
                task.manager.downloadProgress = p;

                if (task.listener != null) {
                    task.listener.onProgress(task.manager.downloadProgress);
                }
            }
        }
    }

    @Override
    public void onComplete(String result) {
        task.manager.downloading = false;

        // This is the temporary name the download was written to, inside the task's directory.
        File file = new File(task.path, task.fileName);
        String bName = task.finalFileName;
        File bFile = new File(task.path, bName);

        // With no downloaded file nothing is renamed, but the listener still gets onComplete.
        if (file.exists()) {
            // An existing regular file with the final name is deleted first so the rename can take
            // its place.
            if (bFile.exists()
                    && bFile.isFile()) {
                bFile.delete();
            }

            file.renameTo(bFile);
        }
        if (task.listener != null) {
            task.listener.onComplete();
        }

    }

    @Override
    public void onFailure() {
        task.manager.downloading = false;
        if (task.listener != null) {
            task.listener.onError();
        }
    }
}
