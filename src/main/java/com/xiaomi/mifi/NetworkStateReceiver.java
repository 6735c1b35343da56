/*
 * Listens for the router API's connection broadcast while the network-change activity is open.
 * When that broadcast reports a connection, the activity finishes with RESULT_OK and Type 0. Other
 * actions, and connection broadcasts without the connected flag, are only logged.
 */
package com.xiaomi.mifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.common.logging.Logger;

class NetworkStateReceiver extends BroadcastReceiver {
    final NetworkChangeActivity activity;

    NetworkStateReceiver(NetworkChangeActivity networkChangeActivity) {
        this.activity = networkChangeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("NetworkChangeActivity: BroadcastReceiver(" + action + ")");
        if (action.equals(LocalRouterApi.connectionAction)) {
            // A missing connected extra defaults to false, so such a broadcast is treated as not
            // connected and the activity stays open.
            boolean booleanExtra = intent.getBooleanExtra(LocalRouterApi.extraConnected, false);
            intent.getIntExtra(LocalRouterApi.extraSystemType, 0);
            if (booleanExtra) {
                Logger.log("NetworkChangeActivity: BroadcastReceiver(2) - MESSAGE_WIFI_AUTO_CONNECTED");
                Intent intent2 = new Intent();
                intent2.putExtra("Type", 0);
                // Same result as NotMifiSwitchWifiListener: RESULT_OK with Type 0.
                this.activity.setResult(Activity.RESULT_OK, intent2);
                // Finishing here ends the screen as soon as a connection is seen, without waiting
                // for any button press.
                this.activity.finish();
            }
        }
    }
}
