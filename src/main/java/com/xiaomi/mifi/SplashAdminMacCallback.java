/*
 * Handles the result of the admin-login request. On success it stores the phone's WLAN MAC under
 * "mifi_admin_mac" and then hands the result to onLoginSucceeded. On error it switches to login
 * type 4 and layout state 4.
 */
package com.xiaomi.mifi;

import android.content.SharedPreferences;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.network.NetworkUtils;

class SplashAdminMacCallback implements ResultCallback<String> {

  final SplashActivity activity;

  SplashAdminMacCallback(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess2(String result) {
    SharedPreferences pref = XMRouterApplication.getPrefs();
    final String adminWlanMac = NetworkUtils.getWlanMac(activity.context);
    // commit() writes synchronously, so the MAC is saved before onLoginSucceeded runs.
    pref.edit().putString("mifi_admin_mac", adminWlanMac).commit();
    activity.onLoginSucceeded(result);
  }

  @Override public void onError(RouterError error) {
    activity.loginType = 4;
    activity.showLayoutState(4);
  }
}
