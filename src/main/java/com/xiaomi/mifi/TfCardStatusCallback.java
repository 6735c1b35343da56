/*
 * Copies the sample's interval field into statusData.tfFormat. A value of 0 posts message 14
 * (startUpdateThread) after 100 ms, and any other value is only logged.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.TrafficSample;
import com.xiaomi.mifi.common.logging.Logger;

class TfCardStatusCallback implements ResultCallback<TrafficSample> {
   final TfCardStatusThread owner;

   TfCardStatusCallback(TfCardStatusThread owner) {
      this.owner = owner;
   }

   @Override
   public void onError(RouterError error) {
   }

   @Override
   public void onSuccess2(TrafficSample sample) {
      this.owner.activity.statusData.tfFormat = sample.interval;
      Logger.debug("TF card status:format=" + this.owner.activity.statusData.tfFormat);
      if(this.owner.activity.statusData.tfFormat != 0) {
         Logger.debug("TF card is no plugin");
      } else {
         this.owner.activity.handler.sendEmptyMessageDelayed(14, 100L);
      }
   }
}
