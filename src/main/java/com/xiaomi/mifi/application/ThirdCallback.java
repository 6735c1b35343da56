/*
 * Callback for TrafficQueryThread's direct timed-reboot request. It holds the thread and does
 * nothing with either the result or the error.
 */
package com.xiaomi.mifi.application;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class ThirdCallback implements ResultCallback<String> {
    final TrafficQueryThread thread;

    ThirdCallback(TrafficQueryThread thread) {
        this.thread = thread;
    }

    @Override
    public void onSuccess2(String result) {
    }

    @Override
    public void onError(RouterError error) {
    }
}
