/*
 * Receives each router reply for an HttpBasedRouterApi request and checks it against
 * requestPair.second through compareVersions. It then parses and delivers the reply, retries it
 * after an auto-login, or reports INVALID_RESPONSE. requestPair.first holds the RequestParams that
 * RetryLoginCallback resends.
 */
package com.xiaomi.mifi.api;

import android.util.Pair;

import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

import org.apache.http.Header;

class RouterResponseHandler extends TextHttpResponseHandler {

    final HttpBasedRouterApi api;
    final Pair requestPair;

    final String method;
    final String url;
    final ParserFunction parser;
    final ResultCallback callback;
    /**
     * When strict is set, the compareVersions result is ignored and the reply is always parsed.
     * compareVersions still runs, though, and can throw.
     */
    final boolean strict;
    /**
     * When false, results 1 and 2 fail at once instead of starting an auto-login.
     */
    final boolean retryOnLogin;

  RouterResponseHandler(HttpBasedRouterApi api, Pair requestPair, boolean strict, boolean retryOnLogin, String method, String url, ParserFunction sysInfoParser, ResultCallback callback) {
    this.api = api;
    this.requestPair = requestPair;
    this.strict = strict;
    this.retryOnLogin = retryOnLogin;
    this.method = method;
    this.url = url;
    this.parser = sysInfoParser;
    this.callback = callback;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String data) {
    api.logger.logResponse(data);
    int result;

    try {
      result = api.compareVersions(data, (String) requestPair.second);
      if (strict || result == 0) {
        api.logSuccess(url, data);
        // A null parser delivers null as the result. A parser exception is caught below and
        // becomes INVALID_RESPONSE.
        api.notifySuccess(callback, parser != null ? parser.parse(data) : null);
      } else if (retryOnLogin && (result == 1 || result == 2)) {
        // The raw reply is kept so RetryLoginCallback can log it if the login fails.
        XMRouterApplication.routerManager.autoLogin(new RetryLoginCallback(this, data));
      } else {
        api.logFailure(url, data, null);
        api.notifyError(callback, RouterError.INVALID_RESPONSE);
      }
    } catch (Exception e) {
      Logger.error(e);
      api.logFailure(url, data, e);
      api.notifyError(callback, RouterError.INVALID_RESPONSE);
    }
  }

    @Override
    public void onFailure(int statusCode, Header[] headerArray, String data, Throwable throwable) {
        api.logFailure(url, data, throwable);
        // handleException receives the transport error before the callback is notified.
        api.handleException(throwable);
        api.notifyError(callback, RouterError.INVALID_RESPONSE);
    }
}
