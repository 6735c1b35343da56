/*
 * Receives a RouterState, stores its token as the activity's iccid and posts 1000 so the handler
 * verifies it; an error posts 1001, which closes the activity.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterState;

class DataQueryCallback implements ResultCallback<RouterState> {

    final ChinaMobileDataQueryActivity activity;

    DataQueryCallback(ChinaMobileDataQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(RouterState state) {
        // A null state posts nothing, so neither the verification step nor the failure path runs.
        if (null != state) {
            activity.iccid = state.token;
            activity.handler.sendEmptyMessageDelayed(1000, 10L);
        }
    }

    @Override
    public void onError(RouterError e) {
        activity.handler.sendEmptyMessageDelayed(1001, 10L);
    }
}
