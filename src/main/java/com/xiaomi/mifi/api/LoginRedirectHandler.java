/*
 * Handles the reply to the second, authorized login request that LoginResponseHandler sends, and
 * reports the outcome through that parent's api and callback.
 */
package com.xiaomi.mifi.api;

import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.mifi.RouterError;

import org.apache.http.Header;

class LoginRedirectHandler extends TextHttpResponseHandler {

    final LoginResponseHandler parent;
    final String url;

    LoginRedirectHandler(LoginResponseHandler parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void onSuccess(int statusCode, Header[] responseHeaders, String data) {
        // On success the callback receives the parent's original url, not this handler's endpoint.
        // The callback is optional.
        parent.api.buildAutoSleepXml(true);

        if (parent.callback != null) {
            parent.callback.onSuccess2(parent.url);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] responseHeaders, String responseBody, Throwable throwable) {
        // On failure this logs the endpoint this handler was built for, and reports
        // INVALID_RESPONSE whatever the status code.
        parent.api.logFailure(url, responseBody, throwable);
        parent.api.buildAutoSleepXml(false);
        if (parent.callback != null) {
            parent.callback.onError(RouterError.INVALID_RESPONSE);
        }
    }
}
