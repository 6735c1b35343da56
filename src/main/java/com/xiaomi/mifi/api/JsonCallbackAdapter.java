/*
 * Receives a raw response string, converts it with RouterResponseParser.parsePinStatus and
 * forwards the parsed object to the wrapped callback; errors pass straight through.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

import org.json.JSONException;

class JsonCallbackAdapter implements ResultCallback<String> {

    final HttpBasedRouterApi api;
    final ResultCallback callback;

    JsonCallbackAdapter(HttpBasedRouterApi api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess2(String response) {
        try {
            // parsePinStatus declares no checked exception; this keeps the catch clause legal
            if (false) {
                throw (JSONException) null;
            }
            callback.onSuccess2(RouterResponseParser.parsePinStatus(response));
        } catch (JSONException e) {
            // A parse failure is reported through this class's own onError, so the wrapped
            // callback sees INVALID_RESPONSE rather than an exception.
            onError(RouterError.INVALID_RESPONSE);
        }
    }

    @Override
    public void onError(RouterError error) {
        callback.onError(error);
    }
}
