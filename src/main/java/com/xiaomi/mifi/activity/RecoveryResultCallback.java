/*
 * Handles the factory-reset request result. Success and error take the same path: mark the router
 * as disconnected and post message 1, which starts auto-reconnect in the activity's handler.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.logging.Logger;

class RecoveryResultCallback implements ResultCallback<Void> {
    final SettingRecoveryFactoryActivity activity;

    RecoveryResultCallback(SettingRecoveryFactoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(Void data) {
        AppGlobals.routerConnected = false;
        // Removing any pending message 1 first leaves exactly one queued, so a single reconnect
        // attempt is triggered.
        this.activity.handler.removeMessages(1);
        this.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(RouterError error) {
        // An error is only logged; the same reconnect path as success runs after it.
        Logger.info("SettingRecoveryFactoryActivity() - timeout");
        AppGlobals.routerConnected = false;
        this.activity.handler.removeMessages(1);
        this.activity.handler.sendEmptyMessage(1);
    }
}
