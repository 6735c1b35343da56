/*
 * Handles the result of a router update check. Success posts message 0, which after 5 s sets the
 * update prompt to state 1. An error sets updateState to 2 directly, without posting anything.
 */
package com.xiaomi.mifi.service;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.BooleanListener;
import com.xiaomi.mifi.common.logging.Logger;

class RouterUpdateCallback implements BooleanListener {
  final NotifyService service;

  RouterUpdateCallback(NotifyService service) {
    this.service = service;
  }

  @Override
  public void onResult(boolean result) {
    Logger.log("Notyfyservice info check Routerupdate is ok ");
    // Message 0 runs 5 s later and sets updateState to 1.
    this.service.handler.sendEmptyMessageDelayed(0, 5000L);
  }

  @Override
  public void onError(RouterError error) {
    this.service.status.updateState = 2;
    Logger.log("Notyfyservice info check Routerupdate is fail ");
  }
}
