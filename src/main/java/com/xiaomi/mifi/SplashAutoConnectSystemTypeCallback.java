/*
 * Handles the router system-type reply on the Wi-Fi auto-connect path. Both outcomes first close
 * the progress dialog. The result then chooses the next step: "FULL" primes the traffic cache and
 * checks the router login; "MINI" opens RouterVersionUpdateActivity and closes the splash screen;
 * any other type, or an error, goes back to checkWifiAndRouter.
 */
package com.xiaomi.mifi;

import android.content.Intent;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterApi;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.upgrade.RouterVersionUpdateActivity;

class SplashAutoConnectSystemTypeCallback implements ResultCallback<RouterApi.RouterSysInfo> {

  final SplashActivity activity;

  SplashAutoConnectSystemTypeCallback(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess2(RouterApi.RouterSysInfo result) {
    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
    // The comparison is case-sensitive, so a value such as "full" takes the not-a-router branch.
    if (result.systype.equals("FULL")) {
      Logger.log("checkRouterSystemTypeForAutoConnnect ---- Full System ");
      XMRouterApplication.routerManager.getTrafficCache();
      activity.checkRouterLogin();
    } else if (result.systype.equals("MINI")) {
      Logger.log("checkRouterSystemTypeForAutoConnnect ---- Mini System ");
      Intent intent = new Intent(activity, RouterVersionUpdateActivity.class);
      activity.startActivity(intent);
      // Finishing after the start keeps the splash screen out of the back stack.
      activity.finish();
    } else {
      Logger.log("checkRouterSystemTypeForAutoConnnect ---- not Mifi Router ");
      activity.checkWifiAndRouter();
    }
  }

  @Override public void onError(RouterError error) {
    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
    Logger.log("checkRouterSystemTypeForAutoConnnect: onFailure() - not mifi");
    activity.checkWifiAndRouter();
  }
}
