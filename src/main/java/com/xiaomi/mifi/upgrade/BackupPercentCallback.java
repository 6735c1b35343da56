/*
 * Interprets one backup status poll from routerManager.getOtaStatus and schedules the next step of
 * UpgradeHandler's backup polling loop.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.StatusRecord;

class BackupPercentCallback implements ResultCallback<StatusRecord> {
    final UpgradeHandler handler;

    BackupPercentCallback(UpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess2(StatusRecord status) {
        // Code 1 means the backup finished: progress is forced to 100, queued 17 polls are
        // dropped, and success code 19 follows after 1 s.
        if (status.code == 1) {
            this.handler.activity.updateState2(17, 100);
            this.handler.activity.stateHandler.removeMessages(17);
            this.handler.activity.stateHandler.sendEmptyMessageDelayed(19, 1000);
        } else if (status.code == 2) {
            // Code 2 means in progress, with flag as the percent; a value up to 100 schedules the
            // next poll (17) in 1 s.
            if (status.flag <= 100) {
                this.handler.activity.stateHandler.sendEmptyMessageDelayed(17, 1000);
                this.handler.activity.updateState2(17, status.flag);
            }
        } else if (status.code == 3 || status.code == 0) {
            this.handler.activity.log("(Handler): MESSAGE_BACKUP_ROUTER_PERCENT, cause = " + status.text);
            this.handler.activity.stateHandler.sendEmptyMessageDelayed(21, 1000);
        }
    }

    @Override
    public void onError(RouterError failure) {
        this.handler.activity.log("(Handler): MESSAGE_BACKUP_ROUTER_PERCENT, onFailure(): " + RouterError.getErrorMessage(failure));
        // 18, unlike 17, keeps the retry count and start time, so repeated errors use up the three
        // minute window.
        this.handler.activity.stateHandler.removeMessages(17);
        this.handler.activity.stateHandler.sendEmptyMessageDelayed(18, 3000);
    }
}
