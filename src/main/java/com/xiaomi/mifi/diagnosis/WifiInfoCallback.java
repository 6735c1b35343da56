/*
 * Handles the last step of the query chain (message 16). On success it stores the WifiConfig as
 * wlanInfo and sets wlanSecurityOk but posts nothing more; ProgressHandler checks the flags when
 * progress reaches 100. On error it clears the flag and posts 4000.
 */
package com.xiaomi.mifi.diagnosis;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.WifiConfig;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class WifiInfoCallback implements ResultCallback<WifiConfig> {
    final ResultHandler owner;

    WifiInfoCallback(ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(WifiConfig result) {
        NetworkDiagnosisActivity.wlanSecurityOk = true;
        this.owner.activity.wlanInfo = result;
        Logger.log("RouterApi.WifiInfoEx success" + result);
    }

    @Override
    public void onError(RouterError error) {
        NetworkDiagnosisActivity.wlanSecurityOk = false;
        Logger.log("RouterApi.WifiInfoEx fail" + error);
        this.owner.activity.handler.sendEmptyMessageDelayed(4000, 10);
    }
}
