/*
 * Splash click handler. With an admin MAC stored and the Wi-Fi admin matched, it posts message 3
 * to the splash handler after 100 ms; otherwise it logs in with the saved credentials right away.
 */
package com.xiaomi.mifi;

import android.view.View;

import com.xiaomi.mifi.application.XMRouterApplication;

class SplashClickListener implements View.OnClickListener {
   final SplashActivity activity;

   SplashClickListener(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(XMRouterApplication.isAdminMacSet() && XMRouterApplication.isWifiAdminMatched()) {
         this.activity.handler.sendEmptyMessageDelayed(3, 100L);
      } else {
         this.activity.loginWithSavedCredentials();
      }

   }
}
