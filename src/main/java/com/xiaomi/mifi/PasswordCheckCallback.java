package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.UnicomIoTCardStatus;

class PasswordCheckCallback implements ResultCallback<UnicomIoTCardStatus> {
   final SettingActivity activity;

   PasswordCheckCallback(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(RouterError error) {
      this.activity.handler.sendEmptyMessageDelayed(1004, 50L);
   }

   @Override
   public void onSuccess2(UnicomIoTCardStatus status) {
      // Only a successful reply for a Unicom IoT card sets simType 2 and refreshes the views.
      // Any error or other reply retries via message 1004 after 50 ms, with no attempt limit.
      if(status.retStatus && status.isUnicomIoTCard) {
         if(this.activity.app != null) {
            this.activity.app.simType = 2;
         }

         if(this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
         }

         this.activity.handler.sendEmptyMessage(1000);
      } else {
         this.activity.handler.sendEmptyMessageDelayed(1004, 50L);
      }

   }
}
