package com.xiaomi.mifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mifi.IntelligentmanagementActivity;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.upgrade.RomUpgradeActivity;

/**
 * Receives screen, notification and upgrade broadcasts and turns them into handler messages or
 * status changes.
 */
class NotifyReceiver extends BroadcastReceiver {
    final NotifyService service;

    NotifyReceiver(NotifyService paramNotifyService) {
        this.service = paramNotifyService;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String str = paramIntent.getAction();
        Logger.log("Notyfyservice info BroadcastReceiver into " + str);
        // A missing or empty action is ignored.
        if ((str == null) || (str.isEmpty())) {
            return;
        }
        if (str.equals("android.intent.action.SCREEN_ON")) {
            Logger.log("Notyfyservice info ACTION_SCREEN_ON  bismifiauth " + String.valueOf(this.service.mifiAuthenticated));
            // Polling restarts 50 ms after screen-on, but only when authenticated; otherwise the
            // 101 event starts it.
            if (this.service.mifiAuthenticated) {
                this.service.handler.removeMessages(5);
                this.service.handler.sendEmptyMessageDelayed(5, 50L);
            }
        } else if (str.equals("android.intent.action.SCREEN_OFF")) {
            // Stops the once-a-minute poll while the screen is off, because message 5 only re-arms
            // itself when it runs.
            this.service.handler.removeMessages(5);
        } else if (str.equals(NotifyService.ACTION_NOTIFICATION_CLICKED)) {
            int promptType = paramIntent.getIntExtra(NotifyService.EXTRA_PROMPT_TYPE, 0);
            Logger.log("Notyfyservice info ACTION_NOTIFICATION_CLICKED  promptType" + promptType);
            this.service.status.onNotificationClicked(promptType);
        } else if (str.equals(IntelligentmanagementActivity.ACTION_NOTIFICATION_SWITCH)) {
            // The extra defaults to false, so a switch broadcast without it turns the notification
            // off.
            this.service.status.notificationEnabled = paramIntent.getBooleanExtra(IntelligentmanagementActivity.EXTRA_NOTIFICATION_ENABLED, false);
            if (this.service.status.notificationEnabled) {
                if (this.service.status != null) {
                    this.service.status.updateNotification(this.service.connectStateCode, this.service.retryCount, this.service.lastStatusCode);
                }
            } else if (this.service.status != null) {
                this.service.status.hideNotification();
            }
        } else if (str.equals(RomUpgradeActivity.ACTION_ROM_UPGRADE)) {
            // While upgrading, the socket is dropped and the notification is hidden. When the
            // extra is false the connector reconnects, if one exists.
            if (paramIntent.getBooleanExtra(RomUpgradeActivity.EXTRA_UPGRADING, false)) {
                if (this.service.connector != null) {
                    Logger.log("Notyfyservice info socket is  disconnect ");
                    this.service.connector.disConnect();
                }
                if (this.service.status != null) {
                    this.service.status.hideNotification();
                }
            } else {
                Logger.log("Notyfyservice info socket is connect  ");
                if (this.service.connector != null) {
                    this.service.connector.connect();
                }
            }
        } else if (str.equals(NotifyService.ACTION_SET_NOTIFY_SIGNAL)) {
            Logger.log("Notyfyservice info enter MIWIFI_SET_NOTIFY_SIGNAL ");
            this.service.status.updateNotification(this.service.connectStateCode, this.service.retryCount, this.service.lastStatusCode);
            // Every prompt that is active (non-zero) is moved to state 3. Battery and charge have
            // no icon counter to reset.
            if (this.service.status.signalPromptState != 0) {
                this.service.status.signalIconTimes = 3;
                this.service.status.signalPromptState = 3;
            }
            if (this.service.status.trafficPromptState != 0) {
                this.service.status.trafficPromptState = 3;
                this.service.status.trafficIconTimes = 3;
            }
            this.service.status.notifySignalSet = true;
            if (this.service.status.batteryPromptState != 0) {
                this.service.status.batteryPromptState = 3;
            }
            if (this.service.status.chargePromptState != 0) {
                this.service.status.chargePromptState = 3;
            }
            if (this.service.status.smsPromptState != 0) {
                this.service.status.smsPromptState = 3;
                this.service.status.smsIconTimes = 3;
            }
            if (this.service.status.updatePromptState != 0) {
                this.service.status.updatePromptState = 3;
                this.service.status.updateIconTimes = 3;
            }
        }
    }
}
