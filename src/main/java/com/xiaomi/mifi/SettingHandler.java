/*
 * Routes the settings screen's messages: 1002 queries operator info, 1003 runs loginZmiUser, 1004
 * queries operator status, and 1000, 1001, 1005 and 1006 only refresh the SIM views.
 */
package com.xiaomi.mifi;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
   final SettingActivity activity;

   SettingHandler(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1000:
         this.activity.updateSimViews();
         break;
      case 1001:
         this.activity.updateSimViews();
         break;
      case 1002:
         this.activity.queryOperatorInfo();
         break;
      case 1003:
         this.activity.loginZmiUser();
         break;
      // 1003 and 1004 are also the retry messages the password-check callbacks post after 50 ms.
      case 1004:
         this.activity.queryOperatorStatus();
         break;
      case 1005:
         this.activity.updateSimViews();
         break;
      case 1006:
         this.activity.updateSimViews();
      }

   }
}
