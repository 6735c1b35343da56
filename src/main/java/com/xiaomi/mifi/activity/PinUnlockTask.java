/*
 * Timer task that sends a PIN command of the given type, with value and extra, through the router
 * manager. The reply goes to a PinUnlockCallback, which reaches this task's activity.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

import java.util.TimerTask;

class PinUnlockTask extends TimerTask {
    final PinManagerActivity activity;
    final String extra;
    final int type;
    final String value;

    PinUnlockTask(PinManagerActivity activity1, int i, String s, String s1) {
        super();
        activity = activity1;
        type = i;
        value = s;
        extra = s1;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.sendPinCommand(type, value, extra, new PinUnlockCallback(this));
    }
}
