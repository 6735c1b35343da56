/*
 * Relays ROM upload events to UpgradeHandler: completion posts 34 and progress posts 33 with the
 * percent in arg1. An error re-posts 31 after 3 s, so case 31 retries within its 180000 ms window.
 */
package com.xiaomi.mifi.upgrade;

import android.os.Message;

class UploadListener2 implements UploadListener {
    final UpgradeHandler handler;

    UploadListener2(UpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete() {
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(34, 100);
    }

    @Override
    public void onError() {
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(31, 3000);
    }

    @Override
    public void onProgress(int percent) {
        Message msg = Message.obtain();
        msg.what = 33;
        msg.arg1 = percent;
        this.handler.activity.stateHandler.sendMessageDelayed(msg, 100);
    }
}
