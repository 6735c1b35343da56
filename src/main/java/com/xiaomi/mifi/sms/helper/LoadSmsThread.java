package com.xiaomi.mifi.sms.helper;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;

class LoadSmsThread extends Thread {
    final SmsLoader loader;
    final ResultCallback callback;
    private final int box;
    private final int pageNo;

    LoadSmsThread(SmsLoader loader, ResultCallback callback) {
      this.loader = loader;
      this.callback = callback;
      this.box = loader.box;
      this.pageNo = loader.pageNo;
    }

    @Override
    public void run() {
      String op = "GET_RCV_SMS_LOCAL";
      // Box 1 reads the received folder and any other value reads sent messages. Box and page are
      // taken when the thread is created.
      if (this.box != 1) {
            op = "GET_SENT_SMS_LOCAL";
          }
      XMRouterApplication.routerManager.getSmsList(op, this.pageNo, callback);
    }
  }
