/*
 * Turns backup download events into delayed messages on the activity's stateHandler: completion
 * posts 24, progress posts 23 with the percent in arg1, error posts 28 and cancel posts 29.
 * UpgradeHandler's case 28/29 retries both failure kinds the same way, but a cancel waits 1000 ms
 * instead of 100 ms.
 */
package com.xiaomi.mifi.upgrade;

import android.os.Message;

class BackupDownloadListener implements DownloadListener {
    final UpgradeHandler handler;

    BackupDownloadListener(UpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete() {
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(24, 100);
    }

    @Override
    public void onCancel() {
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(29, 1000);
    }

    @Override
    public void onProgress(int percent) {
        Message msg = Message.obtain();
        msg.what = 23;
        msg.arg1 = percent;
        this.handler.activity.stateHandler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onError() {
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(28, 100);
    }
}
