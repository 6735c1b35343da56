/*
 * Result callback for an auto-login attempt made for RouterSmsDataUsage. On success it schedules
 * the start-adjust message on the service's handler, and on failure it clears the service's
 * adjusting flag.
 */
package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class AutoLoginCallback implements ResultCallback<String> {

    final RouterSmsDataUsage service;

    AutoLoginCallback(RouterSmsDataUsage service) {
        this.service = service;
    }

    @Override
    public void onSuccess2(String authChallenge) {
        Logger.log("RouterSmsDataUsageBG tryAutoLogin onSuccess");
        // The challenge string is ignored; only the fact of success matters here.
        service.handler.sendEmptyMessageDelayed(RouterSmsDataUsage.MSG_WHAT_START_ADJUST, 10);
    }

    @Override
    public void onError(RouterError error) {
        Logger.log("RouterSmsDataUsageBG tryAutoLogin onFailure");
        service.adjusting = false;
    }
}
