/*
 * Holds everything one download needs and, once executed, runs a blocking
 * NetworkUtils.downloadToFile call on AsyncTask's background thread, writing to path/fileName.
 * Progress and the end state do not come back through this task's result. Instead they flow
 * through a DownloadCallbackAdapter that reads this task's fields, which are set once in the
 * constructor.
 */
package com.xiaomi.mifi.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.mifi.common.network.NetworkUtils;

import java.io.File;

/**
 * Runs NetworkUtils.downloadToFile off the main thread into path/fileName. DownloadCallbackAdapter
 * later renames the file to finalFileName.
 */
class DownloadTask extends AsyncTask<Void, Void, Void> {
    /**
     * This is the FileManager whose downloading flag and downloadProgress the callback adapter
     * updates.
     */
    final FileManager manager;
    final String path;
    final String fileName;
    final Context context;
    final String url;
    final DownloadListener listener;
    /**
     * The completed file is renamed to this name within path by
     * DownloadCallbackAdapter.onComplete.
     */
    final String finalFileName;

    DownloadTask(FileManager manager, String path, String fileName, Context context, String url, DownloadListener listener,
                 String finalFileName) {
        this.manager = manager;
        this.path = path;
        this.fileName = fileName;
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.finalFileName = finalFileName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return download(params);
    }

    protected Void download(Void... params) {
        File file = new File(path, fileName);
        // The call occupies the background thread until the transfer ends, and its outcome reaches
        // the listener only through the adapter.
        NetworkUtils.downloadToFile(context, url, file, new DownloadCallbackAdapter(this), true, true);
        return null;
    }
}
