/*
 * Forwards a String result to the wrapped callback. On success it first stores the account name
 * from the login info through the manager. onError is not overridden, so ForwardingCallback2
 * handles it.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ForwardingCallback2;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.WifiConfig;

class CachedLoginRequest extends ForwardingCallback2<String> {
   final WifiConfig loginInfo;
   final RouterManager manager;

   CachedLoginRequest(RouterManager manager, ResultCallback callback, WifiConfig loginInfo) {
      super(callback);
      this.manager = manager;
      this.loginInfo = loginInfo;
   }

   @Override
   public void onSuccess2(String result) {
      // Null is passed as the second account value, so only loginInfo.accountName is supplied, and
      // this happens before the caller is notified.
      RouterManager.invokeUpdateAccount(this.manager, this.loginInfo.accountName, (String)null);
      super.onSuccess2(result);
   }
}
