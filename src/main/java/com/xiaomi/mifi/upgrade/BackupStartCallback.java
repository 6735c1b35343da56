/*
 * Handles the router's reply to startBackup. Both outcomes cancel the repeating code 50 refresh.
 * Success starts percent polling with 17 after 1 s, while failure logs the error and re-posts 16,
 * the start retry, after 3 s.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class BackupStartCallback implements ResultCallback<String> {
    final UpgradeHandler handler;

    BackupStartCallback(UpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess2(String status) {
        this.handler.activity.stateHandler.removeMessages(50);
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(17, 1000);
    }

    @Override
    public void onError(RouterError failure) {
        this.handler.activity.log("(Handler): MESSAGE_BACKUP_ROUTER_START, onFailure(): " + RouterError.getErrorMessage(failure));
        this.handler.activity.stateHandler.removeMessages(50);
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(16, 3000);
    }
}
