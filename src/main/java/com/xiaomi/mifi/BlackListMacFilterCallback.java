/*
 * Result callback for the MAC-filter request started by BlackListMacFilterThread. It posts 1000 to
 * the blacklist activity's handler on success and 1001 on failure.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class BlackListMacFilterCallback implements ResultCallback<String> {
    final BlackListMacFilterThread thread;

    BlackListMacFilterCallback(BlackListMacFilterThread thread) {
        this.thread = thread;
    }

    @Override
    public void onSuccess2(String result) {
        // Removing the thread's delayed 1000 first keeps the 20 s fallback from delivering a
        // second 1000.
        this.thread.activity.handler.removeMessages(1000);
        this.thread.activity.handler.sendEmptyMessage(1000);
    }

    @Override
    public void onError(RouterError error) {
        Logger.info("setMacFilterEx(1) - timeout");
        this.thread.activity.handler.removeMessages(1000);
        this.thread.activity.handler.sendEmptyMessage(1001);
    }
}
