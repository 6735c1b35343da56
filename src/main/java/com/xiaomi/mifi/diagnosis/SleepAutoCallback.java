/*
 * Handles the sleep-info step (message 13). On success it copies result.code into the static
 * sleepTime, sets sleepOk and posts 14 to query WAN info. On error it clears sleepOk and posts
 * 4000, which closes the activity.
 */
package com.xiaomi.mifi.diagnosis;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultInfo;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SleepAutoCallback implements ResultCallback<ResultInfo> {
    final ResultHandler owner;

    SleepAutoCallback(ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(ResultInfo result) {
        NetworkDiagnosisActivity.sleepTime = result.code;
        NetworkDiagnosisActivity.sleepOk = true;
        Logger.log("RouterApi.SleepAutoInfo success" + result);
        this.owner.activity.handler.sendEmptyMessageDelayed(14, 10);
    }

    @Override
    public void onError(RouterError t) {
        NetworkDiagnosisActivity.sleepOk = false;
        Logger.log("RouterApi.SleepAutoInfo fail" + t);
        this.owner.activity.handler.sendEmptyMessageDelayed(4000, 10);
    }
}
