/*
 * Parses an SMS list reply into a ConfigBundle with RouterResponseParser.parseSmsList and hands it
 * to the wrapped callback. requestId only tags the log lines.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

import org.json.JSONException;

class SmsListCallback implements ResultCallback<String>
{
  final HttpBasedRouterApi api;
  final ResultCallback callback;
  final int requestId;
  
  SmsListCallback(HttpBasedRouterApi api,int requestId ,ResultCallback callback) {
    this.api = api;
    this.requestId = requestId;
    this.callback = callback;
  }

  public void onSuccess2(String response) {
    try
    {
      if (api.logger != null)
        api.logger.log(" RouterSmsList <-- response recved success "+requestId);
      ConfigBundle bundle = RouterResponseParser.parseSmsList(response);
      if (api.logger != null)
        api.logger.log(" RouterSmsList -- parseSmsListInfo Over! "+requestId);
      callback.onSuccess2(bundle);
    }
    catch (NumberFormatException e)
    {
      // Only NumberFormatException is mapped to INVALID_RESPONSE. Any other runtime exception
      // leaves onSuccess2, and no callback fires.
      callback.onError(RouterError.INVALID_RESPONSE);
      if (e != null)
        e.printStackTrace();
    }
  }

  public void onError(RouterError error) {
    callback.onError(error);
  }
}
