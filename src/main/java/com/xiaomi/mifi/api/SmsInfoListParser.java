/*
 * Adapts RouterResponseParser.parseSimpleStatus to ParserFunction, producing a UnicomIoTCardStatus
 * from the body. parse and parseSmsInfoList are the same call, and JSONException propagates.
 */
package com.xiaomi.mifi.api;

import org.json.JSONException;

class SmsInfoListParser implements ParserFunction<UnicomIoTCardStatus> {
  final HttpBasedRouterApi api;

  SmsInfoListParser(HttpBasedRouterApi api) {
    this.api = api;
  }

  public UnicomIoTCardStatus parse(String response) throws JSONException {
    return parseSmsInfoList(response);
  }

  public UnicomIoTCardStatus parseSmsInfoList(String response) throws JSONException {
    return RouterResponseParser.parseSimpleStatus(response);
  }
}
