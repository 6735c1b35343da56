/*
 * Callback created by AutoOffSaveThread. UiHandler turns 19 into a dismissed progress dialog and a
 * status reload, and turns 18 into a save-failed toast.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;

/**
 * Reports the setOption43 result: 19 on success, 18 on failure.
 */
class RouterDisconnectCallback implements ResultCallback<String> {
    final AutoOffSaveThread thread;

    RouterDisconnectCallback(AutoOffSaveThread autoOffSaveThread) {
        this.thread = autoOffSaveThread;
    }

    @Override
    public void onSuccess2(String result) {
        this.thread.activity.handler.sendEmptyMessage(19);
    }

    @Override
    public void onError(RouterError error) {
        this.thread.activity.handler.sendEmptyMessage(18);
    }
}
