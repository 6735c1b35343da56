/*
 * Handles the first login reply. It reads values from the first response header into static fields
 * on HttpBasedRouterApi, and stores them before buildDigestAuthHeader runs. It then sends an
 * authorized GET, whose reply LoginRedirectHandler finishes. The static fields stay set for later
 * logins.
 */
package com.xiaomi.mifi.api;

import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.mifi.RouterError;

import org.apache.http.Header;

class LoginResponseHandler extends TextHttpResponseHandler {

  final LocalRouterApi api;
  final String url;
  final ResultCallback callback;

  LoginResponseHandler(LocalRouterApi api, String url, ResultCallback callback) {
    this.api = api;
    this.url = url;
    this.callback = callback;
  }

  @Override
  public void onSuccess(int statusCode, Header[] responseHeaders, String data) {
    // With no headers, or a null value in the first one, the method returns without a request or a
    // callback, so the caller hears nothing.
    if (responseHeaders.length > 0) {
      String headerValue = responseHeaders[0].getValue();
      if (headerValue != null) {
        // The header is split on single spaces, and field 0 is skipped. With fewer than four
        // fields the static values keep what an earlier login left, and the request still goes
        // ahead.
        String[] fields = headerValue.split(" ");
        if (fields.length >= 4) {
          HttpBasedRouterApi.adminPassword = LocalRouterApi.parseQuotedValue(fields[1]);
          HttpBasedRouterApi.nonceCount = LocalRouterApi.parseQuotedValue(fields[2]);
          HttpBasedRouterApi.qop = LocalRouterApi.parseQuotedValue(fields[3]);
        }
        String endpoint = api.buildLoginUrl(url);
        String auth = api.buildDigestAuthHeader("GET", url);
        // These headers are added to the shared client, not only to this request, so later
        // requests through api.httpClient carry them too.
        api.httpClient.addHeader("Authorization", auth);
        api.httpClient.addHeader("Expires", "-1");
        api.httpClient.addHeader("Cache-Control", "no-store, no-cache, must-revalidate");
        api.httpClient.addHeader("Pragma", "no-cache");
        api.httpClient.get(api.context, api.buildRequestUrl(endpoint), null, new LoginRedirectHandler(this, endpoint));
      }
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] responseHeaders, String responseBody, Throwable throwable) {
    // The path logged here is fixed, not this handler's url.
    api.logFailure("/login.cgi", responseBody, throwable);
    api.buildAutoSleepXml(false);
    if (callback != null) {
      callback.onError(RouterError.INVALID_RESPONSE);
    }
  }
}
