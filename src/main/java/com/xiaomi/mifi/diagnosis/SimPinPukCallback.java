/*
 * Handles the optional PIN/PUK query (message 15) that HomeInfoCallback posts when pinStatus is
 * not 1. On success it stores the ConnectionInfo as simInfo and sets pinOk, without posting a next
 * step, because the main chain continues from message 12. On error it clears pinOk and posts 4000.
 */
package com.xiaomi.mifi.diagnosis;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ConnectionInfo;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SimPinPukCallback implements ResultCallback<ConnectionInfo> {
    final ResultHandler owner;

    SimPinPukCallback(ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(ConnectionInfo result) {
        this.owner.activity.simInfo = result;
        NetworkDiagnosisActivity.pinOk = true;
        Logger.log("RouterApi.SimPinPukInfo success" + result);
    }

    @Override
    public void onError(RouterError t) {
        NetworkDiagnosisActivity.pinOk = false;
        Logger.log("RouterApi.SimPinPukInfo fail" + t);
        this.owner.activity.handler.sendEmptyMessageDelayed(4000, 10);
    }
}
