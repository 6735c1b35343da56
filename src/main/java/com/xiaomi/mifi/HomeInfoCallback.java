/*
 * Handles the card-info reply for the main screen's status poll (message 11). Success resets
 * pendingStatus and clears the disconnected flag. A failure adds one to pendingStatus and marks
 * the MiFi disconnected once it reaches 3. In both cases a resumed screen refreshes its background
 * and schedules the next poll after statusIntervalMs.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterState;
import com.xiaomi.mifi.common.logging.Logger;

class HomeInfoCallback implements ResultCallback<RouterState> {
   final RouterMainHandler owner;

   HomeInfoCallback(RouterMainHandler owner) {
      this.owner = owner;
   }

   @Override
   public void onError(RouterError error) {
      Logger.trace("sendGetStatusMessage(): getHomeInfo - onFailure(" + RouterError.getErrorMessage(error) + ")");
      ++this.owner.activity.pendingStatus;
      if(this.owner.activity.pendingStatus >= 3) {
         RouterMainActivity.mifiDisconnected = true;
      }

      // When the screen is not resumed, no poll is scheduled, so the loop stops until another path
      // sends one.
      if(this.owner.activity.isResumed) {
         this.owner.activity.updateBackground();
         this.owner.activity.sendGetStatusMessage2(this.owner.activity.statusIntervalMs);
      }

   }

   @Override
   public void onSuccess2(RouterState state) {
      Logger.trace("sendGetStatusMessage(): getHomeInfo - onSuccess");
      RouterMainActivity.invokeUpdateRouterStatus(this.owner.activity, state);
      this.owner.activity.pendingStatus = 0;
      RouterMainActivity.mifiDisconnected = false;
      if(this.owner.activity.isResumed) {
         this.owner.activity.updateBackground();
         this.owner.activity.sendGetStatusMessage2(this.owner.activity.statusIntervalMs);
      }

   }
}
