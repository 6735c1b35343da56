/*
 * Maps ROM download events to UpgradeHandler codes on the activity's stateHandler: completion 6,
 * progress 5 with the percent in arg1, error 13 and cancel 14. Error and cancel both re-enter the
 * download retry in case 13/14.
 */
package com.xiaomi.mifi.upgrade;

import android.os.Message;

class DownloadListener2 implements DownloadListener {
    final UpgradeHandler handler;

    DownloadListener2(UpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete() {
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(6, 100);
    }

    @Override
    public void onCancel() {
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(14, 1000L);
    }

    @Override
    public void onProgress(int percent) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.arg1 = percent;
        this.handler.activity.stateHandler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onError() {
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(13, 100);
    }
}
