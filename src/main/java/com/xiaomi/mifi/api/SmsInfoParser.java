/*
 * Adapts RouterResponseParser.parseIccidResponse to ParserFunction, turning a JSON body into a
 * UnicomIoTCardStatus. parse and parseSmsInfo are the same call, and JSONException propagates.
 */
package com.xiaomi.mifi.api;

import org.json.JSONException;

class SmsInfoParser implements ParserFunction<UnicomIoTCardStatus>
{
  final HttpBasedRouterApi api;
  
  SmsInfoParser(HttpBasedRouterApi api) {
    this.api = api;  
  }
  
  public UnicomIoTCardStatus parse(String json) throws JSONException
  {
    return parseSmsInfo(json);
  }

  public UnicomIoTCardStatus parseSmsInfo(String json) throws JSONException
  {
    return RouterResponseParser.parseIccidResponse(json);
  }
}
