/*
 * Background thread whose run only calls fetchPortMappingList; TfCardStatusCallback handles the
 * reply.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.application.XMRouterApplication;

class TfCardStatusThread extends Thread {
   final RouterMainActivity activity;

   TfCardStatusThread(RouterMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      XMRouterApplication.routerManager.fetchPortMappingList(new TfCardStatusCallback(this));
   }
}
