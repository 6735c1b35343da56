/*
 * Maps the result of clearPackageFlow to codes 6 for success and 7 for error, posted 100 ms later
 * to the activity's uiHandler; these are the same codes ClearTrafficCallback uses.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class QueryPlanCallback
        implements ResultCallback<String> {
    final QueryPlanThread thread;

    QueryPlanCallback(QueryPlanThread thread1) {
        super();
        thread = thread1;
    }

    @Override
    public void onSuccess2(String s) {
        thread.activity.uiHandler.sendEmptyMessageDelayed(6, 100L);
    }

    @Override
    public void onError(RouterError routererror) {
        thread.activity.uiHandler.sendEmptyMessageDelayed(7, 100L);
    }
}
