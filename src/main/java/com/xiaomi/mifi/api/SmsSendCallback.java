/*
 * Checks an SMS send reply with RouterResponseParser.isSmsCmdStatusRejected and forwards the
 * outcome. smsId only tags the log lines.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

class SmsSendCallback implements ResultCallback<String>
{
  final HttpBasedRouterApi api;
  final ResultCallback callback;
  final String smsId;
  
  SmsSendCallback(HttpBasedRouterApi handler,String smsId, ResultCallback callback) {
    this.api = handler;
    this.smsId = smsId;
    this.callback = callback;
  }

  public void onSuccess2(String response) {
    if (api.logger != null)
      api.logger.log(" RouterSmsSend <-- response recved success: "+smsId);
    boolean result = RouterResponseParser.isSmsCmdStatusRejected(response);
    if (api.logger != null)
      api.logger.log(" RouterSmsSend -- parseSmsSendResponse result = "+result);
    // A true value is delivered as success with the Boolean true, and false becomes
    // ERROR_DATACENTER_UNKNOWN_ERROR. Transport errors pass through unchanged.
    if (result == true)
      callback.onSuccess2(result);
    else   
      callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
  }

  public void onError(RouterError error) {
    callback.onError(error);
  }
}
