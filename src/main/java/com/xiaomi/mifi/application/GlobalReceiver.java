/*
 * Receives the connectivity-change broadcasts that AppGlobals.init registers it for, and only logs
 * each intent at verbose level.
 */
package com.xiaomi.mifi.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mifi.common.logging.Logger;

class GlobalReceiver extends BroadcastReceiver {
    GlobalReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.verbose("GlobalReceiver receives broadcast message: " + intent.toString());
    }
}
