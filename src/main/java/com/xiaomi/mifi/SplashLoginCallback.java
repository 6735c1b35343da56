/*
 * Handles the answer to a password login. Both outcomes first cancel the pending 1005
 * login-timeout message. Success goes to onLoginSucceeded. Failure closes the wait dialog, shows a
 * hint, clears the password field, marks a login as pending and shows layout state 4, as the 1005
 * timeout does.
 */
package com.xiaomi.mifi;

import android.widget.Toast;

import com.xiaomi.mifi.api.ResultCallback;

class SplashLoginCallback implements ResultCallback<String> {

  final SplashActivity activity;

  SplashLoginCallback(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess2(String result) {
    // Without this removal, message 1005 could still fire after the login has completed and reopen
    // the password layout.
    activity.handler.removeMessages(1005);
    activity.onLoginSucceeded(result);
  }

  @Override public void onError(RouterError error) {
    activity.handler.removeMessages(1005);
    if (error == RouterError.NO_SAVED_PASSPORT_ACCOUNT || error == RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED
        || error == RouterError.PASSPORT_GET_ADMIN_ROUTERS_FAILED || error != RouterError.PASSPORT_HAVE_NOT_BIND_ROUTER) {
    }

    if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
      activity.waitDialog.dismiss();
    }
    Toast.makeText(activity, R.string.login_admin_guide_description1, Toast.LENGTH_LONG).show();
    // Clearing the field makes the user type the password again before the next attempt.
    activity.adminPasswordInput.setText("");
    activity.loginPending = true;
    activity.showLayoutState(4);
  }
}
