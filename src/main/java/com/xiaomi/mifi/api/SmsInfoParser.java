package com.xiaomi.mifi.api;

import org.json.JSONException;

/**
 * Delegates to parseIccidResponse. A JSONException propagates to the caller unchanged.
 */
class SmsInfoParser implements ParserFunction<UnicomIoTCardStatus>
{
  final HttpBasedRouterApi api;
  
  SmsInfoParser(HttpBasedRouterApi api) {
    this.api = api;  
  }
  
  public UnicomIoTCardStatus parse(String paramString) throws JSONException
  {
    return parseSmsInfo(paramString);
  }

  public UnicomIoTCardStatus parseSmsInfo(String paramString) throws JSONException
  {
    return RouterResponseParser.parseIccidResponse(paramString);
  }
}
