package com.xiaomi.mifi.api;

import org.json.JSONException;

/**
 * Delegates to parsePhoneNumber. A JSONException propagates to the caller unchanged.
 */
class WanInfoParser implements ParserFunction<MobilePhoneNumberInfo>
{
  final HttpBasedRouterApi api;
  
  WanInfoParser(HttpBasedRouterApi api) {
    this.api = api;
  }
  
  public MobilePhoneNumberInfo parse(String paramString) throws JSONException
  {
    return parseWanInfo(paramString);
  }

  public MobilePhoneNumberInfo parseWanInfo(String paramString) throws JSONException
  {
    return RouterResponseParser.parsePhoneNumber(paramString);
  }
}
