package com.xiaomi.mifi;

import com.xiaomi.mifi.api.MobilePhoneNumberInfo;
import com.xiaomi.mifi.api.ResultCallback;

/**
 * simType becomes 1 only when returnCode is 0 and the phone number is non-empty. Every other
 * outcome, including errors, sets 0. The progress dialog is dismissed before the views refresh.
 */
class PasswordInfoCallback implements ResultCallback<MobilePhoneNumberInfo> {
   final SettingActivity activity;

   PasswordInfoCallback(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(RouterError error) {
      if(this.activity.app != null) {
         this.activity.app.simType = 0;
      }
      if(this.activity.progressDialog != null) {
         this.activity.progressDialog.dismiss();
      }

      // Errors refresh through 1006 and successes through 1005. Both end in updateSimViews.
      this.activity.handler.sendEmptyMessage(1006);
   }

   @Override
   public void onSuccess2(MobilePhoneNumberInfo info) {
      if(info.returnCode == 0) {
         if(info.phoneNumber != null && !info.phoneNumber.isEmpty()) {
            if(this.activity.app != null) {
               this.activity.app.simType = 1;
            }
         } else if(this.activity.app != null) {
            this.activity.app.simType = 0;
         }
      } else if(this.activity.app != null) {
         this.activity.app.simType = 0;
      }

      if(this.activity.progressDialog != null) {
         this.activity.progressDialog.dismiss();
      }

      this.activity.handler.sendEmptyMessage(1005);
   }
}
