/*
 * Receives a traffic sample for the main screen: it copies the tx and rx counters into statusData,
 * then posts message 13 (checkAlarmState) after 100 ms.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.TrafficSample;

class StorageInfoCallback implements ResultCallback<TrafficSample> {
   final StorageInfoThread owner;

   StorageInfoCallback(StorageInfoThread owner) {
      this.owner = owner;
   }

   @Override
   public void onError(RouterError error) {
   }

   @Override
   public void onSuccess2(TrafficSample sample) {
      this.owner.activity.statusData.txCounter = sample.txCounter;
      this.owner.activity.statusData.rxCounter = sample.rxCounter;
      this.owner.activity.handler.sendEmptyMessageDelayed(13, 100L);
   }
}
