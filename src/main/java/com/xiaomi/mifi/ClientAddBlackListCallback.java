/*
 * Result callback for adding one MAC to the filter from the client screen. Either outcome removes
 * the pending 1001 fallback and posts a message: 1001 on success, 1000 on failure.
 * ClientActivityHandler handles both by starting auto-connect.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class ClientAddBlackListCallback implements ResultCallback<String> {
    final ClientAddBlackListThread thread;

    ClientAddBlackListCallback(ClientAddBlackListThread thread) {
        this.thread = thread;
    }

    @Override
    public void onSuccess2(String entity) {
        Logger.debug("BlackList->onAddDeviceBlackList : onSuccess");
        this.thread.activity.handler.removeMessages(1001);
        this.thread.activity.handler.sendEmptyMessage(1001);
    }

    @Override
    public void onError(RouterError error) {
        Logger.info("BlackList->onAddDeviceBlackList : onFailure");
        this.thread.activity.handler.removeMessages(1001);
        this.thread.activity.handler.sendEmptyMessage(1000);
    }
}
