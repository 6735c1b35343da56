/*
 * Broadcast receiver that, for each broadcast it gets, logs it and calls registerHandler(null) on
 * the manager's local API; the intent's action and extras are never read.
 */
package com.xiaomi.mifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mifi.common.logging.Logger;

class ConnectivityReceiver extends BroadcastReceiver {
   final RouterManager manager;

   ConnectivityReceiver(RouterManager manager) {
      this.manager = manager;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      Logger.info("RefreshHost: ConnectivityBroadcastReceiver()");
      this.manager.localApi.registerHandler(null);
   }
}
