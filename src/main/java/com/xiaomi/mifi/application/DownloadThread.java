/*
 * Runs the MAC query file download off the calling thread and hands the outcome to a new
 * DownloadCallback.
 */
package com.xiaomi.mifi.application;

import com.xiaomi.mifi.client.MacsQueryFileDownload;

class DownloadThread extends Thread {
    final XMRouterApplication app;
    DownloadThread(XMRouterApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        MacsQueryFileDownload.downloadMacQueryFile(XMRouterApplication.appContext,
                new DownloadCallback(this));
    }
}
