package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.CrashLogInfo;
import com.xiaomi.mifi.api.ResultCallback;

class RouterLogCallback implements ResultCallback<CrashLogInfo> {
    final FeedbackInputActivity activity;
    RouterLogCallback(FeedbackInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(CrashLogInfo result) {
        // Feedback is still sent when there is no log; placeholder text is sent instead of an
        // empty log or a failed fetch.
        activity.submitFeedback(true, result.log.isEmpty() ? "Router no crash log" : result.log);
    }

    @Override
    public void onError(RouterError error) {
        activity.submitFeedback(true, "Router log get fail");
    }
};
