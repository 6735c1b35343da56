/*
 * Receives the router state for the charge screen, keeps its token as the activity's iccid and
 * hands the next step to the handler.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterState;

class ChargeInfoCallback implements ResultCallback<RouterState> {
    final JSUnicomIioTChargeActivity activity;
    ChargeInfoCallback(JSUnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(RouterState result) {
        // A null result posts nothing, so the screen stays in its current state.
        if (result != null) {
            activity.iccid = result.token;
            activity.handler.sendEmptyMessageDelayed(1000, 10);
        }
    }

    @Override
    public void onError(RouterError error) {
        activity.handler.sendEmptyMessageDelayed(1001, 10);
    }
};
