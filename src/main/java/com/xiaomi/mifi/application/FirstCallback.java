/*
 * Continues TrafficQueryThread's first-query chain. When the package-flow correction succeeds, it
 * sets the timed reboot from the thread's rebootTime with a SecondCallback. On error nothing
 * further is sent.
 */
package com.xiaomi.mifi.application;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class FirstCallback implements ResultCallback<String> {
    final TrafficQueryThread thread;

    FirstCallback(TrafficQueryThread thread) {
        this.thread = thread;
    }

    @Override
    public void onSuccess2(String result) {
        XMRouterApplication.routerManager.setTimedReboot(this.thread.rebootTime, 1, new SecondCallback(this));
    }

    @Override
    public void onError(RouterError error) {
    }
}
