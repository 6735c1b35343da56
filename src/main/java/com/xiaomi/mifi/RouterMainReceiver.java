/*
 * Broadcast receiver for the main screen. It pauses and resumes the status poll with the screen,
 * reacts to router connection events and refreshes the MiFi name on network changes. SCREEN_OFF
 * and SCREEN_ON work as a pair through isMessagePending: screen-off cancels the queued poll and
 * sets the flag, and screen-on restarts the poll only if the flag is set.
 */
package com.xiaomi.mifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

class RouterMainReceiver extends BroadcastReceiver {
   final RouterMainActivity activity;

   RouterMainReceiver(RouterMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if(action.equals("android.intent.action.SCREEN_ON")) {
         // isCheckStatus must also be true, otherwise the poll stays stopped after the screen
         // turns on.
         if(this.activity.isMessagePending && this.activity.isCheckStatus) {
            Logger.trace("sendGetStatusMessage(): Intent.ACTION_SCREEN_ON");
            this.activity.sendGetStatusMessage2(10000);
            this.activity.isMessagePending = false;
            this.activity.isResumed = true;
         }
      } else if(action.equals("android.intent.action.SCREEN_OFF")) {
         // Removing message 11 stops the poll loop, because each poll schedules the next one.
         this.activity.handler.removeMessages(11);
         if(this.activity.needStatusRefresh) {
            // Message 12 is removed only when a refresh was flagged, and the flag is then cleared.
            this.activity.handler.removeMessages(12);
            this.activity.needStatusRefresh = false;
         }

         this.activity.isMessagePending = true;
         this.activity.isResumed = false;
      } else if(action.equals(LocalRouterApi.connectionAction)) {
         // A connected event triggers a near-immediate poll. A lost connection raises the
         // disconnect alert while the app is in the foreground and the alert may be raised (set
         // when the connection is up, cleared once raised); its Type comes back as request 100.
         if(intent.getBooleanExtra(LocalRouterApi.extraConnected, false)) {
            this.activity.sendGetStatusMessage2(100);
         } else if(AppGlobals.networkAlertPending && !XMRouterApplication.isAppInBackground(context)) {
            AppGlobals.networkAlertPending = false;
            Intent alert = new Intent(this.activity, NetworkChangeActivity.class);
            alert.putExtra("alert_type", NetworkChangeActivity.disconnectAlertType);
            this.activity.startActivityForResult(alert, 100);
         }
      } else if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
         this.activity.updateMiFiName();
      }

   }
}
