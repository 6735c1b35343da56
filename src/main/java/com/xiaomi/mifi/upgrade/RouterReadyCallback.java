/*
 * Reply to routerManager.prepareBackup. On success the backup stage, code 15, starts after 3 s. On
 * error the flow shows state 9, as it does for a ROM that gets no backup.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;

class RouterReadyCallback implements ResultCallback<String> {
    final UpgradeHandler handler;

    RouterReadyCallback(UpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess2(String info) {
        // Setting backupPrepared lets a later pass through case 4/6 skip prepareBackup.
        XMRouterApplication.routerManager.backupPrepared = true;
        ((XMRouterApplication) this.handler.activity.getApplication()).sendDelayedUpdate();
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(15, 3000);
    }

    @Override
    public void onError(RouterError error) {
        this.handler.activity.updateState2(9, 0);
    }
}
