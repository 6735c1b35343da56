/*
 * Posted as refreshTask; unless cancelled is set, each run polls loadStorageInfo with a new
 * PasteProgressCallback.
 */
package com.xiaomi.mifi.file.ui;

class RefreshRunnable implements Runnable {
    final RouterExplorerView view;

    RefreshRunnable(RouterExplorerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.cancelled) {
            view.fileManager.loadStorageInfo(new PasteProgressCallback(this));
        }
    }
}
