/*
 * Broadcast receiver bound to one BaseActivity that logs the activity's class name and finishes it
 * when an intent with action "finish" arrives. Any other action is ignored.
 */
package com.xiaomi.mifi.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mifi.common.logging.Logger;

class FinishReceiver extends BroadcastReceiver {
    
    final BaseActivity activity;

    FinishReceiver(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant comes first, so a null action compares false instead of throwing.
        if ("finish".equals(action)) {
            Logger.info("#########I am " + this.activity.getLocalClassName()+",now finishing myself...");
            this.activity.finish();
        }
    }
}
