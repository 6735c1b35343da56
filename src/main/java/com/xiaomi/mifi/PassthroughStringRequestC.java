/*
 * Passes a String success result unchanged to the wrapped callback through ForwardingCallback2;
 * error handling stays with the base class.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ForwardingCallback2;
import com.xiaomi.mifi.api.ResultCallback;

class PassthroughStringRequestC extends ForwardingCallback2<String> {
   final RouterManager manager;

   PassthroughStringRequestC(RouterManager manager, ResultCallback callback) {
      super(callback);
      this.manager = manager;
   }

   @Override
   public void onSuccess2(String result) {
      super.onSuccess2(result);
   }
}
