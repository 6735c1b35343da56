/*
 * Handles the package-flow reply for the main screen. Success stores the reply in routerInfo and
 * posts message 16 after 2000 ms; an error posts message 17 after 100 ms.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.PackageFlowInfo;
import com.xiaomi.mifi.api.ResultCallback;

class RouterConfigCallback implements ResultCallback<PackageFlowInfo> {
   final RouterMainActivity activity;

   RouterConfigCallback(RouterMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(RouterError error) {
      this.activity.handler.sendEmptyMessageDelayed(17, 100L);
   }

   @Override
   public void onSuccess2(PackageFlowInfo info) {
      // routerInfo must be set before message 16 runs, because that case reads
      // routerInfo.initialized.
      this.activity.routerInfo = info;
      this.activity.handler.sendEmptyMessageDelayed(16, 2000L);
   }
}
