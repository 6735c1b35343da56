/*
 * Adapts RouterResponseParser.parseOtaProgress to ParserFunction, passing the OtaAction fixed at
 * construction along with each XML body to produce a StatusRecord.
 */
package com.xiaomi.mifi.api;

class OtaProgressParser implements ParserFunction<StatusRecord> {
  final HttpBasedRouterApi api;
  final RouterApi.OtaAction otaAction;

  OtaProgressParser(HttpBasedRouterApi api, RouterApi.OtaAction otaAction) {
    this.api = api;
    this.otaAction = otaAction;
  }

  public StatusRecord parse(String xml) {
    return parseOtaInfo(xml);
  }

  public StatusRecord parseOtaInfo(String xml) {
    return RouterResponseParser.parseOtaProgress(otaAction, xml);
  }
}
