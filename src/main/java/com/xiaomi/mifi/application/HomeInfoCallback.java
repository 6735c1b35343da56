/*
 * Forwards the card-info result requested by MessageHandler for message 10 to the application's
 * onHomeInfo; errors are dropped, so a failed query delivers nothing.
 */
package com.xiaomi.mifi.application;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterState;

class HomeInfoCallback implements ResultCallback<RouterState> {
    final MessageHandler handler;
    HomeInfoCallback(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess2(RouterState result) {
        handler.app.onHomeInfo(result);
    }

    @Override
    public void onError(RouterError error) {
    }
}
