/*
 * Thread started by RootCheckCallback that calls setFileSharing(true, false, "/") on routerManager
 * away from the caller's thread and reports through SharingCheckCallback.
 */
package com.xiaomi.mifi.file.ui;

import com.xiaomi.mifi.application.XMRouterApplication;

class SharingCheckThread extends Thread {
    final RootCheckCallback owner;

    SharingCheckThread(RootCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.setFileSharing(true, false, "/", new SharingCheckCallback(this));
    }
}
