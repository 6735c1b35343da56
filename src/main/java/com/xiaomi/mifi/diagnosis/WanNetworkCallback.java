package com.xiaomi.mifi.diagnosis;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.WanInfo;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class WanNetworkCallback implements ResultCallback<WanInfo> {
    final ResultHandler owner;

    WanNetworkCallback(ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(WanInfo result) {
        // Mode, sub-mode and roaming are copied into the existing networkInfo, which must already be
        // non-null. The roaming row reads true as roaming turned off (Roaming_disable_auto_dial),
        // which WanInfo.roaming holds the other way round for the WAN screen's switch.
        this.owner.activity.networkInfo.sysSubMode = result.sysSubMode;
        this.owner.activity.networkInfo.mode = result.sysMode;
        this.owner.activity.networkInfo.roaming = !result.roaming;
        NetworkDiagnosisActivity.sysModeOk = true;
        Logger.log("RouterApi.WanNetWorkInfoEx success" + result);
        // Next and last in the chain: Wi-Fi info (16).
        this.owner.activity.handler.sendEmptyMessageDelayed(16, 10);
    }

    @Override
    public void onError(RouterError t) {
        NetworkDiagnosisActivity.sysModeOk = false;
        Logger.log("RouterApi.WanNetWorkInfoEx fail" + t);
        this.owner.activity.handler.sendEmptyMessageDelayed(4000, 10);
    }
}
