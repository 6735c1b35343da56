/*
 * Sits between a request that yields a raw string and a callback expecting a parsed result:
 * successes are parsed with RouterResponseParser.parseApnSelection before forwarding, errors are
 * forwarded as they arrive.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

class StringCallbackAdapter implements ResultCallback<String> {

    final HttpBasedRouterApi api;
    final ResultCallback callback;

    StringCallbackAdapter(HttpBasedRouterApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess2(String response) {
        callback.onSuccess2(RouterResponseParser.parseApnSelection(response));
    }

    @Override
    public void onError(RouterError error) {
        callback.onError(error);
    }
}
