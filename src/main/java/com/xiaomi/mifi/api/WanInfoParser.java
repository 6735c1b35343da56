/*
 * Adapts RouterResponseParser.parsePhoneNumber to ParserFunction, turning a JSON body into
 * MobilePhoneNumberInfo. JSONException propagates to the caller.
 */
package com.xiaomi.mifi.api;

import org.json.JSONException;

class WanInfoParser implements ParserFunction<MobilePhoneNumberInfo>
{
  final HttpBasedRouterApi api;
  
  WanInfoParser(HttpBasedRouterApi api) {
    this.api = api;
  }
  
  public MobilePhoneNumberInfo parse(String json) throws JSONException
  {
    return parseWanInfo(json);
  }

  public MobilePhoneNumberInfo parseWanInfo(String json) throws JSONException
  {
    return RouterResponseParser.parsePhoneNumber(json);
  }
}
