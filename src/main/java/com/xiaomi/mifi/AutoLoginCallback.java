/*
 * Wraps a caller's callback for an automatic login and records the outcome with setLoggedIn on the
 * manager's local API before the caller hears back, so the flag is already set when the caller
 * runs.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class AutoLoginCallback implements ResultCallback<String> {
   final ResultCallback callback;
   final RouterManager manager;

   AutoLoginCallback(RouterManager manager, ResultCallback callback) {
      this.manager = manager;
      this.callback = callback;
   }

   @Override
   public void onError(RouterError error) {
      Logger.info("RouterManager, autoLogin,failure 1");
      this.manager.localApi.setLoggedIn(false);
      if(this.callback != null) {
         // Any error reaches the caller as PASSPORT_ACCOUNT_LOGIN_FAILED, and the original error
         // is dropped.
         this.callback.onError(RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED);
      }
   }

   @Override
   public void onSuccess2(String result) {
      Logger.info("RouterManager, autoLogin,success");
      this.manager.localApi.setLoggedIn(true);
      if(this.callback != null) {
         this.callback.onSuccess2(result);
      }

   }
}
