/*
 * Checks an SMS delete reply with RouterResponseParser.isSmsCmdStatusError and forwards that
 * boolean. smsId only tags the log lines.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

class SmsDeleteCallback implements ResultCallback<String>
{
  final HttpBasedRouterApi api;
  final ResultCallback callback;
  final String smsId;
  
  SmsDeleteCallback(HttpBasedRouterApi api,String smsId, ResultCallback callback) {   
    this.api = api;
    this.smsId = smsId;
    this.callback = callback;
  }

  public void onSuccess2(String response) {
    if (api.logger != null)
      api.logger.log(" RouterSmsDelete <-- response recved success: "+smsId);
    boolean result = RouterResponseParser.isSmsCmdStatusError(response);
    if (api.logger != null)
      api.logger.log(" RouterSmsDelete -- parseSmsDeleteResponse result = "+result);
    // Success is reported for either boolean value, so the caller must read the value to tell the
    // outcomes apart. Errors pass through unchanged.
    callback.onSuccess2(result);
  }

  public void onError(RouterError error) {
    callback.onError(error);
  }
}
