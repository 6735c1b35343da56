/*
 * Background thread whose run only calls fetchPortMapping; the result arrives through
 * StorageInfoCallback, not from run.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.application.XMRouterApplication;

class StorageInfoThread extends Thread {
   final RouterMainActivity activity;

   StorageInfoThread(RouterMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      XMRouterApplication.routerManager.fetchPortMapping(new StorageInfoCallback(this));
   }
}
