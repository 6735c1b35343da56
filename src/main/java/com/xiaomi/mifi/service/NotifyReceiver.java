/*
 * Turns system and app broadcasts into actions on the shared NotifyService. Screen on and off
 * start and stop the 60 s poll (message 5), a notification click is passed to status with its
 * prompt type, and the status-bar toggle shows or hides the notification. An upgrade pause
 * disconnects the socket, and a resume reconnects it. The set-notify-signal action redraws the
 * notification and moves every active prompt to state 3.
 */
package com.xiaomi.mifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mifi.IntelligentmanagementActivity;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.upgrade.RomUpgradeActivity;

class NotifyReceiver extends BroadcastReceiver {
    final NotifyService service;

    NotifyReceiver(NotifyService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("Notyfyservice info BroadcastReceiver into " + action);
        // A null or empty action returns before any comparison.
        if ((action == null) || (action.isEmpty())) {
            return;
        }
        if (action.equals("android.intent.action.SCREEN_ON")) {
            Logger.log("Notyfyservice info ACTION_SCREEN_ON  bismifiauth " + String.valueOf(this.service.mifiAuthenticated));
            // Polling restarts only when authenticated. Removing a pending 5 first keeps a single
            // chain, and the 50 ms delay makes the first poll run almost at once.
            if (this.service.mifiAuthenticated) {
                this.service.handler.removeMessages(5);
                this.service.handler.sendEmptyMessageDelayed(5, 50L);
            }
        } else if (action.equals("android.intent.action.SCREEN_OFF")) {
            // Message 5 re-posts itself, so removing it here stops polling until the next
            // screen-on.
            this.service.handler.removeMessages(5);
        } else if (action.equals(NotifyService.NOTIFICATION_CLICKED_ACTION)) {
            // A click without the extra is handled as prompt type 0.
            int promptType = intent.getIntExtra(NotifyService.PROMPT_TYPE_EXTRA, 0);
            Logger.log("Notyfyservice info ACTION_NOTIFICATION_CLICKED  promptType" + promptType);
            this.service.status.onNotificationClick(promptType);
        } else if (action.equals(IntelligentmanagementActivity.statusBarAction)) {
            // A missing extra counts as false and hides the notification. Redrawing uses the codes
            // that case 102 of NotifyHandler cached.
            this.service.status.notificationEnabled = intent.getBooleanExtra(IntelligentmanagementActivity.barStatusKey, false);
            if (this.service.status.notificationEnabled) {
                if (this.service.status != null) {
                    this.service.status.showSignalAgain(this.service.connectStateCode, this.service.retryCount, this.service.lastStatusCode);
                }
            } else if (this.service.status != null) {
                this.service.status.stopNotification();
            }
        } else if (action.equals(RomUpgradeActivity.servicePauseAction)) {
            // Pausing requires the extra to be true. If it is false or missing, the socket
            // reconnects.
            if (intent.getBooleanExtra(RomUpgradeActivity.servicePauseExtra, false)) {
                if (this.service.connector != null) {
                    Logger.log("Notyfyservice info socket is  disconnect ");
                    this.service.connector.disConnect();
                }
                if (this.service.status != null) {
                    this.service.status.stopNotification();
                }
            } else {
                Logger.log("Notyfyservice info socket is connect  ");
                if (this.service.connector != null) {
                    this.service.connector.connect();
                }
            }
        } else if (action.equals(NotifyService.SIGNAL_ACTION)) {
            Logger.log("Notyfyservice info enter MIWIFI_SET_NOTIFY_SIGNAL ");
            // The notification is redrawn first, then the prompt states below are changed.
            this.service.status.showSignalAgain(this.service.connectStateCode, this.service.retryCount, this.service.lastStatusCode);
            // Every prompt that is active (non-zero) is moved to state 3, as clearStatus does. The
            // two combined-alert flags have no sound marker to reset.
            if (this.service.status.batteryLowState != 0) {
                this.service.status.batteryLowNotified = 3;
                this.service.status.batteryLowState = 3;
            }
            if (this.service.status.flowLowState != 0) {
                this.service.status.flowLowState = 3;
                this.service.status.flowLowNotified = 3;
            }
            this.service.status.userDown = true;
            if (this.service.status.moreStatusFlagA != 0) {
                this.service.status.moreStatusFlagA = 3;
            }
            if (this.service.status.moreStatusFlagB != 0) {
                this.service.status.moreStatusFlagB = 3;
            }
            if (this.service.status.flowOverState != 0) {
                this.service.status.flowOverState = 3;
                this.service.status.flowOverNotified = 3;
            }
            if (this.service.status.updateState != 0) {
                this.service.status.updateState = 3;
                this.service.status.updateNotified = 3;
            }
        }
    }
}
