/*
 * Feeds router state into the IoT charge flow. On success it stores data.token as the activity's
 * iccid and posts 1000 (login); on error it posts 1001 (failure).
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterState;

class SimInfoCallback implements ResultCallback<RouterState> {
    final UnicomIioTChargeActivity activity;

    SimInfoCallback(UnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(RouterState data) {
        // A null result posts no message, so neither 1000 nor 1001 follows.
        if (data != null) {
            this.activity.iccid = data.token;
            // Posting through the handler with a 10 ms delay runs the login step on the handler's
            // thread.
            this.activity.handler.sendEmptyMessageDelayed(1000, 10);
        }
    }

    @Override
    public void onError(RouterError error) {
        this.activity.handler.sendEmptyMessageDelayed(1001, 10);
    }
}
