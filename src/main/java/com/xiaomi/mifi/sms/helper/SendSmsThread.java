/*
 * Sends one message to a recipient through the router on a separate thread so the caller does not
 * block. The outcome arrives only through the callback.
 */
package com.xiaomi.mifi.sms.helper;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;

class SendSmsThread extends Thread {
    final SmsLoader loader;
    final String to;
    final String content;
    final ResultCallback callback;

    SendSmsThread(SmsLoader loader, String to, String content, ResultCallback callback) {
      this.loader = loader;
      this.to = to;
      this.content = content;
      this.callback = callback;
    }

    @Override
    public void run() {
      XMRouterApplication.routerManager.sendSms(this.to, this.content, this.callback);
    }
  }
