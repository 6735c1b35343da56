/*
 * Copies the battery level from battery-changed broadcasts into the router update activity's
 * phoneBatteryLevel field. Other actions are only logged.
 */
package com.xiaomi.mifi.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RouterBatteryReceiver extends BroadcastReceiver
{
    final RouterVersionUpdateActivity activity;

    RouterBatteryReceiver(RouterVersionUpdateActivity routerActivity)
    {
        super();

        activity = routerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        RouterVersionUpdateActivity.logDebug("BroadcastReceiver(" + action + ")");

        // A broadcast without a level extra stores 0.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // 当前电池电量
            activity.phoneBatteryLevel = intent.getIntExtra("level", 0);
        }
    }
}
