/*
 * Dispatches the main screen's messages. Message 11 is the status poll: it checks the connection,
 * then either hands off to HomeInfoCallback or counts a failure and reschedules itself through
 * sendGetStatusMessage2. Messages 16 and 18 open the package settings screen, 19 and 20 finish an
 * automatic Wi-Fi connect attempt, and 21 reports status and queues the next query. Every case
 * works on fields of the owning RouterMainActivity.
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.activity.PackageLockedActivity;
import com.xiaomi.mifi.activity.PackageSettingActivity;
import com.xiaomi.mifi.activity.PackageSettingMF855JapanActivity;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.upgrade.RouterVersionUpdateActivity;

class RouterMainHandler extends Handler {
   final RouterMainActivity activity;

   RouterMainHandler(RouterMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 10:
         this.activity.requestStatus();
         break;
      case 11:
         // A poll that arrives while the screen is not resumed does nothing and schedules no
         // follow-up; RouterMainReceiver restarts the loop on SCREEN_ON.
         if(this.activity.isResumed) {
            // With a remote connection, the update screen opens and the poll is not rescheduled.
            if(XMRouterApplication.routerManager.isRemoteConnected()) {
               Logger.trace("sendGetStatusMessage(): isMiniSystem()");
               this.activity.startActivity(new Intent(this.activity, RouterVersionUpdateActivity.class));
               break;
            }

            // The card query runs only with setting permission and a matched Wi-Fi admin;
            // HomeInfoCallback then does the counting and rescheduling.
            if(XMRouterApplication.routerManager.hasSettingPermission() && XMRouterApplication.isWifiAdminMatched()) {
               Logger.trace("sendGetStatusMessage(): getHomeInfo() - begins");
               XMRouterApplication.routerManager.queryCardInfo(new HomeInfoCallback(this));
               break;
            }

            // Anything else counts as a failed check. Starting from 0, the third such poll in a
            // row raises pendingStatus to 3.
            ++this.activity.pendingStatus;
            // three failed status checks in a row mark the MiFi as disconnected
            if(this.activity.pendingStatus >= 3) {
               RouterMainActivity.mifiDisconnected = true;
            }

            this.activity.updateBackground();
            Logger.trace("sendGetStatusMessage(): isLocalConnectionAvailable() - false");
            this.activity.sendGetStatusMessage2(this.activity.statusIntervalMs);
         }
         break;
      case 13:
         this.activity.checkAlarmState();
         break;
      case 14:
         this.activity.startUpdateThread();
         break;
      case 15:
         this.activity.startPollThread();
         break;
      case 16:
         // This runs only while the fetched package-flow info is not initialized; request code 101
         // identifies the return from the settings screen.
         if(!this.activity.routerInfo.initialized) {
            // Both MF855 modes get the Japan variant of the settings screen, and every other model
            // gets the default one.
            if(this.activity.deviceModel != NetworkModes.MF855_MODE_1 && this.activity.deviceModel != NetworkModes.MF855_MODE_2) {
               this.activity.startActivityForResult(new Intent(this.activity.context, PackageSettingActivity.class), 101);
               break;
            }

            this.activity.startActivityForResult(new Intent(this.activity.context, PackageSettingMF855JapanActivity.class), 101);
         }
         break;
      case 18:
         // Same screen choice as case 16, but without the initialized check.
         if(this.activity.deviceModel != NetworkModes.MF855_MODE_1 && this.activity.deviceModel != NetworkModes.MF855_MODE_2) {
            this.activity.startActivityForResult(new Intent(this.activity.context, PackageSettingActivity.class), 101);
            break;
         }

         this.activity.startActivityForResult(new Intent(this.activity.context, PackageSettingMF855JapanActivity.class), 101);
         break;
      case 19:
         this.activity.autoConnectPending = false;
         if(this.activity.dialog != null && this.activity.dialog.isShowing()) {
            this.activity.dialog.dismiss();
         }

         if(this.activity.app.getServiceState() == 3) {
            this.activity.app.onBindMiwifi();
         }
         break;
      case 20:
         this.activity.autoConnectPending = false;
         if(this.activity.dialog != null && this.activity.dialog.isShowing()) {
            this.activity.dialog.dismiss();
         }

         // The dialog cannot be cancelled, so the user must either quit the app or open the system
         // Wi-Fi settings.
         this.activity.dialog = (new DialogBuilder(this.activity)).setCancelable(false).setAutoSize(false).setTitle(R.string.common_hint).setMessage(R.string.wifi_auto_connect_timeout).setPositiveButton(R.string.quit_application, new QuitAppClickListener(this)).setNegativeButton(R.string.connect_mifi_manual, new WifiSettingsClickListener(this)).create();
         this.activity.dialog.show();
         break;
      case 21:
         this.activity.app.pokeReportStatus(1);
         // pokeReportStatus runs before the next query is queued, so each pass reports once.
         this.activity.sendQueryMessage(60000);
         break;
      case 22:
         this.activity.startActivity(new Intent(this.activity.context, PackageLockedActivity.class));
         break;
      case 23:
         this.activity.checkConnectStatus();
         break;
      // Codes with no case, such as 17 posted on a package-flow error, are ignored.
      default:
         break;
      }

   }
}
