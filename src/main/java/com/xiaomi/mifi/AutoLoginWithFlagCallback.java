/*
 * Does the same as the logging auto-login wrapper but writes no log: setLoggedIn on the manager's
 * local API runs first, then the caller's callback gets the result if it is not null.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;

class AutoLoginWithFlagCallback implements ResultCallback<String> {
   final ResultCallback callback;
   final RouterManager manager;

   AutoLoginWithFlagCallback(RouterManager manager, ResultCallback callback) {
      this.manager = manager;
      this.callback = callback;
   }

   @Override
   public void onError(RouterError error) {
      this.manager.localApi.setLoggedIn(false);
      if(this.callback != null) {
         // The caller always gets PASSPORT_ACCOUNT_LOGIN_FAILED, never the original error.
         this.callback.onError(RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED);
      }
   }

   @Override
   public void onSuccess2(String result) {
      this.manager.localApi.setLoggedIn(true);
      if(this.callback != null) {
         this.manager.localApi.setLoggedIn(true);
         this.callback.onSuccess2(result);
      }

   }
}
