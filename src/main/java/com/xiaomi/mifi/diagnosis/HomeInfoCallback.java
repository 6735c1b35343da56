/*
 * Handles the first query in the chain, the card/home info that ResultHandler requests for message
 * 11. On success it saves the RouterState and sets simOk. It then queues the client-list step (12)
 * and, unless pinStatus is 1, a PIN query (15), so both run. On error it posts 4000.
 */
package com.xiaomi.mifi.diagnosis;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.RouterState;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class HomeInfoCallback implements ResultCallback<RouterState> {
    final ResultHandler owner;

    HomeInfoCallback(ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(RouterState result) {
        this.owner.activity.routerStatus = result;
        NetworkDiagnosisActivity.simOk = true;
        Logger.log("HomeInfo success" + result);
        this.owner.activity.handler.sendEmptyMessageDelayed(12, 10);
        // pinStatus 1 sets pinOk directly; any other value leaves pinOk to SimPinPukCallback.
        if (result.wifiInfo.modem.pinStatus != 1) {
            this.owner.activity.handler.sendEmptyMessageDelayed(15, 100);
        } else {
            NetworkDiagnosisActivity.pinOk = true;
        }
    }

    @Override
    public void onError(RouterError t) {
        NetworkDiagnosisActivity.simOk = false;
        this.owner.activity.handler.sendEmptyMessageDelayed(4000, 10);
        Logger.log("HomeInfo fail" + t);
    }
}
