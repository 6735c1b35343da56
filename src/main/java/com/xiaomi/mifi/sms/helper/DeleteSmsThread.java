/*
 * Runs the router's delete call for one folder and a comma-separated id string on its own thread.
 * The outcome is reported only through the callback.
 */
package com.xiaomi.mifi.sms.helper;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;

class DeleteSmsThread extends Thread {
    final SmsLoader loader;
    final String folder;
    final String ids;
    final ResultCallback callback;

    DeleteSmsThread(SmsLoader loader, String folder, String ids, ResultCallback callback) {
      this.loader = loader;
      this.folder = folder;
      this.ids = ids;
      this.callback = callback;
    }

    @Override
    public void run() {
      XMRouterApplication.routerManager.deleteSms(this.folder, this.ids, this.callback);
      }
  }
