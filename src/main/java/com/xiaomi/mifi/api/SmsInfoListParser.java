package com.xiaomi.mifi.api;

import org.json.JSONException;

/**
 * Delegates to parseSimpleStatus. A JSONException propagates to the caller unchanged.
 */
class SmsInfoListParser implements ParserFunction<UnicomIoTCardStatus> {
  final HttpBasedRouterApi api;

  SmsInfoListParser(HttpBasedRouterApi api) {
    this.api = api;
  }

  public UnicomIoTCardStatus parse(String paramString) throws JSONException {
    return parseSmsInfoList(paramString);
  }

  public UnicomIoTCardStatus parseSmsInfoList(String paramString) throws JSONException {
    return RouterResponseParser.parseSimpleStatus(paramString);
  }
}
