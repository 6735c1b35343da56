/*
 * Applies the router's smart-settings reply. On success it stores the SmartSetInfo, mirrors its
 * fields into the activity's cached switch flags, and asks the handler to fill the views. On error
 * it asks the handler to close the screen.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.SmartSetInfo;

class StatusCallback implements ResultCallback<SmartSetInfo> {
    final IntelligentmanagementActivity activity;

    StatusCallback(IntelligentmanagementActivity intelligentmanagementActivity) {
        this.activity = intelligentmanagementActivity;
    }

    @Override
    public void onSuccess2(SmartSetInfo smartSetInfo) {
        this.activity.routerStatus = smartSetInfo;
        // Any positive sleep time counts as delayed sleep on. Zero or a negative value counts as
        // off.
        this.activity.networkConfig.delayedSwitch = smartSetInfo.wifiSleepTime > 0;
        // Only the value 1 counts as enabled for these integer fields; 0 or any other value counts
        // as off.
        this.activity.networkConfig.autoSleepNoConnection = smartSetInfo.autosleepStatus == 1;
        this.activity.networkConfig.wpsEnabled = smartSetInfo.wpsBtnEffect == 1;
        this.activity.networkConfig.meteredEnabled = smartSetInfo.option43 == 1;
        this.activity.enabled = smartSetInfo.usbNetcard == 1;
        // Message 3 arrives 10 ms later and sets the switches from routerStatus. Because the
        // cached flags already match, the checked listeners skip saving.
        this.activity.handler.sendEmptyMessageDelayed(3, 10);
    }

    @Override
    public void onError(RouterError error) {
        this.activity.handler.sendEmptyMessageDelayed(4, 10);
    }
}
