/*
 * Timer task that sends a PIN command of the given type through the router manager, passing its
 * single value for both string arguments, and hands the reply to PinCommandCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

import java.util.TimerTask;

class PinCommandTask extends TimerTask {
    final PinManagerActivity activity;
    final int type;
    final String value;

    PinCommandTask(PinManagerActivity activity1, int i, String s) {
        super();
        activity = activity1;
        type = i;
        value = s;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.sendPinCommand(type, value, value, new PinCommandCallback(this));
    }
}
