/*
 * Passes the router's log reference on to sendFeedback, substituting a fixed note when the name is
 * empty or the fetch fails.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.NamedCount;
import com.xiaomi.mifi.api.ResultCallback;

class FeedbackLogCallback implements ResultCallback<NamedCount> {
    final FeedbackInputActivity activity;
    FeedbackLogCallback(FeedbackInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(NamedCount result) {
        // Both outcomes pass true as the first argument; only the text differs.
        activity.sendFeedback(true, result.name.isEmpty() ? "Router no crash log" : result.name);
    }

    @Override
    public void onError(RouterError error) {
        activity.sendFeedback(true, "Router log get fail");
    }
};
