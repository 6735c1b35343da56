/*
 * Runs after the auto-login that RouterResponseHandler starts on a login-related reply, and
 * resends the parent's stored request.
 */
package com.xiaomi.mifi.api;

import com.loopj.android.http.RequestParams;
import com.xiaomi.mifi.RouterError;

class RetryLoginCallback implements ResultCallback<String>
{
  final RouterResponseHandler parent;
  final String message;
  
  RetryLoginCallback (RouterResponseHandler handler, String message) {
    this.parent = handler;
    this.message = message;
  }
  
  /**
   * Any method other than exactly "POST" is resent as a GET. The new handler is built from the
   * parent's fields, with false as its final argument.
   */
  public void onSuccess2(String result) {
    if (parent.method.equals("POST"))
      parent.api.httpClient.post(parent.api.context, parent.url, (RequestParams) parent.requestPair.first, parent.api.createCallback(parent.method, parent.parser, parent.callback, parent.url, parent.requestPair, parent.strict, false));
    else {
      parent.api.httpClient.get(parent.api.context, parent.url, (RequestParams) parent.requestPair.first, parent.api.createCallback(parent.method, parent.parser, parent.callback, parent.url, parent.requestPair, parent.strict, false));
    }
  }

  public void onError(RouterError error) {
    // Logs the reply that triggered the retry, then reports INVALID_RESPONSE instead of the login
    // error it received.
    parent.api.logFailure(parent.url, message, null);
    parent.api.notifyError(parent.callback, RouterError.INVALID_RESPONSE);
  }
}
