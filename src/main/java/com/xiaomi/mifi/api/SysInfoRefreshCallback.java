/*
 * Finishes a host refresh on LocalRouterApi. It stores the system info, sets the state from its
 * system type and broadcasts it, then hands the outcome to the oldest callback in the shared
 * static handlers list. finishRefresh runs last on both paths.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.common.logging.Logger;

class SysInfoRefreshCallback implements ResultCallback<RouterApi.RouterSysInfo> {
  final LocalRouterApi api;

  SysInfoRefreshCallback(LocalRouterApi api) {
    this.api = api;
  }

  public void onSuccess2(RouterApi.RouterSysInfo sysInfo) {
    api.sysInfoHolder.sysInfo = sysInfo;
    // systype must be non-null, and values are matched exactly. A value such as "full" therefore
    // falls to UNKNOWN, yet the connection is still broadcast as connected.
    if (sysInfo.systype.equals("FULL")) {
      api.state = LocalRouterApi.State.RESULT_MIWIFI_FULL;
      Logger.info("refreshHost(Success): mifi - full system");
    } else if (sysInfo.systype.equals("MINI")) {
      api.state = LocalRouterApi.State.RESULT_MIWIFI_MINI;
      Logger.info("refreshHost(Success): mifi - mini system");
    } else {
      api.state = LocalRouterApi.State.UNKNOWN;
      Logger.warn("refreshHost(Success): not mifi");
    }
    LocalRouterApi.broadcastConnectState(true, api.state);
    if (api.state == LocalRouterApi.State.RESULT_MIWIFI_FULL) {
      // Only a FULL system triggers the account check, and only after the broadcast.
      api.checkPassportAccount();
    }
    if (!LocalRouterApi.handlers.isEmpty()) {
      // Each refresh serves one queued callback, oldest first. Any others stay queued for later
      // refreshes.
      ResultCallback callback = LocalRouterApi.handlers.remove(0);
      if (callback != null) {
        callback.onSuccess2(sysInfo);
      }
    }
    api.finishRefresh();
  }

  public void onError(RouterError error) {
    api.state = LocalRouterApi.State.UNKNOWN;
    LocalRouterApi.broadcastConnectState(false, api.state);
    // Failure also marks the api as disconnected, on top of the UNKNOWN state.
    api.setConnected(false);
    Logger.warn("refreshHost(Fail): not mifi");
    if (!LocalRouterApi.handlers.isEmpty()) {
      ResultCallback callback = LocalRouterApi.handlers.remove(0);
      if (callback != null) {
        callback.onError(error);
      }
    }
    api.finishRefresh();
  }
}
