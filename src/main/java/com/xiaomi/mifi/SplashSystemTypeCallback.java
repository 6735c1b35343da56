/*
 * Handles the router system-type reply on the normal start-up path, and branches on the reported
 * type. "FULL" primes the traffic cache and checks the router login. "MINI" opens
 * RouterVersionUpdateActivity and closes the splash screen. Any other value, or an error, falls
 * back to checkWifiAndRouter. Unlike the auto-connect variant, it has no progress dialog to close.
 */
package com.xiaomi.mifi;

import android.content.Intent;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterApi;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.upgrade.RouterVersionUpdateActivity;

class SplashSystemTypeCallback implements ResultCallback<RouterApi.RouterSysInfo> {

  final SplashActivity activity;

  SplashSystemTypeCallback(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess2(RouterApi.RouterSysInfo result) {
    // equals is case-sensitive, so only the exact strings "FULL" and "MINI" select the first two
    // branches.
    if (result.systype.equals("FULL")) {
      Logger.log("checkRouterSystemType ---- Full System ");
      XMRouterApplication.routerManager.getTrafficCache();
      activity.checkRouterLogin();
    } else if (result.systype.equals("MINI")) {
      Logger.log("checkRouterSystemType ---- Mini System ");
      Intent intent = new Intent(activity, RouterVersionUpdateActivity.class);
      activity.startActivity(intent);
      // Finishing the splash screen keeps it out of the back stack behind the update screen.
      activity.finish();
    } else {
      Logger.log("checkRouterSystemType ---- not Mifi Router ");
      activity.checkWifiAndRouter();
    }
  }

  @Override public void onError(RouterError error) {
    Logger.log("checkRouterSystemType: onFailure() - not mifi");
    activity.checkWifiAndRouter();
  }
}
