/*
 * Forwards a String result to the wrapped callback. On success it first hands the saved account to
 * the manager as the second account value, with null as the first.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ForwardingCallback2;
import com.xiaomi.mifi.api.ResultCallback;

class SavedAccountRequest extends ForwardingCallback2<String> {
   final String account;
   final RouterManager manager;

   SavedAccountRequest(RouterManager manager, ResultCallback callback, String account) {
      super(callback);
      this.manager = manager;
      this.account = account;
   }

   @Override
   public void onSuccess2(String result) {
      // The account update finishes before the caller is notified.
      RouterManager.invokeUpdateAccount(this.manager, (String)null, this.account);
      super.onSuccess2(result);
   }
}
