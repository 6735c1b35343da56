/*
 * Handles a second card-status query. A successful IoT-card reply sets simType to 3.
 */
package com.xiaomi.mifi.application;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.UnicomIoTCardStatus;

class RetryCallback implements ResultCallback<UnicomIoTCardStatus> {
    final XMRouterApplication app;
    RetryCallback(XMRouterApplication app) {
        this.app = app;
    }

    @Override
    public void onSuccess2(UnicomIoTCardStatus result) {
        if ((result.retStatus) && (result.isUnicomIoTCard)) {
            // unicom IoT ICCID
            app.simType = 3;
        } else {
            app.simType = 0;
            // A non-IoT reply or an error sets simType to 0 and posts message 12 after 10 ms, so
            // MessageHandler calls fetchUserInfo next.
            app.messageHandler.sendEmptyMessageDelayed(12, 10);
        }
    }

    @Override
    public void onError(RouterError error) {
        app.simType = 0;
        app.messageHandler.sendEmptyMessageDelayed(12, 10);
    }
}
