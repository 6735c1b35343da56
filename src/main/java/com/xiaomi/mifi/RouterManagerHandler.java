/*
 * Handler that passes each message it receives to RouterManager.handleMessage, so the manager's
 * message handling runs on this handler's looper thread.
 */
package com.xiaomi.mifi;

import android.os.Handler;
import android.os.Message;

class RouterManagerHandler extends Handler {
   final RouterManager manager;

   RouterManagerHandler(RouterManager manager) {
      this.manager = manager;
   }

   @Override
   public void handleMessage(Message message) {
      this.manager.handleMessage(message);
   }
}
