/*
 * Turns each flash-progress StatusRecord into a delayed message on the activity's stateHandler.
 * Code 2 with a flag of 100 or less shows that percentage and queues message 39 again after two
 * seconds. Code 1 shows 100 and stops that polling before posting 41. Code 0 posts 43, and code 3
 * logs the cause and posts 42. Any error posts 40 after three seconds.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.StatusRecord;

class FlashProgressListener implements ResultCallback<StatusRecord> {
    final UpgradeHandler upgradeHandler;

    FlashProgressListener(UpgradeHandler upgradehandler) {
        this.upgradeHandler = upgradehandler;
    }

    @Override
    public void onSuccess2(StatusRecord record) {
        RomUpgradeActivity.log("(Handler): MESSAGE_FLASH_ROUTER_PERCENT, status = " + record.code);
        if (record.code == 0) {
            this.upgradeHandler.activity.stateHandler.sendEmptyMessageDelayed(43, 1000L);
        }
        if (record.code == 1) {
            this.upgradeHandler.activity.updateState2(39, 100);
            // Drops a still-queued message 39 so the shown percentage cannot change again after
            // reaching 100.
            this.upgradeHandler.activity.stateHandler.removeMessages(39);
            this.upgradeHandler.activity.stateHandler.sendEmptyMessageDelayed(41, 1000L);
            return;
        }
        if (record.code == 2) {
            if (record.flag <= 100) {
                this.upgradeHandler.activity.stateHandler.sendEmptyMessageDelayed(39, 2000L);
                this.upgradeHandler.activity.updateState2(39, record.flag);
            }
        } else if (record.code == 3) {
            RomUpgradeActivity.log("(Handler): MESSAGE_FLASH_ROUTER_PERCENT, cause = " + record.text);
            this.upgradeHandler.activity.stateHandler.sendEmptyMessageDelayed(42, 1000L);
            return;
        }
    }

    @Override
    public void onError(RouterError routererror) {
        RomUpgradeActivity.log("(Handler): MESSAGE_FLASH_ROUTER_PERCENT, onFailure() - " + RouterError.getErrorMessage(routererror));
        this.upgradeHandler.activity.stateHandler.sendEmptyMessageDelayed(40, 3000L);
    }
}
