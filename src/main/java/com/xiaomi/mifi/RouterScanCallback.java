/*
 * Callback created by NetcardSaveThread. UiHandler turns 21 into a dismissed progress dialog and a
 * status reload, and turns 20 into a save-failed toast.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;

/**
 * Reports the setUsbNetMode result: 21 on success, 20 on failure.
 */
class RouterScanCallback implements ResultCallback<String> {
    final NetcardSaveThread thread;

    RouterScanCallback(NetcardSaveThread netcardSaveThread) {
        this.thread = netcardSaveThread;
    }

    @Override
    public void onSuccess2(String response) {
        this.thread.activity.handler.sendEmptyMessage(21);
    }

    @Override
    public void onError(RouterError error) {
        this.thread.activity.handler.sendEmptyMessage(20);
    }
}
