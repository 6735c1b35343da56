/*
 * Adapts RouterResponseParser.parseWifiSettings to ParserFunction, turning a response body into
 * SmartSetInfo.
 */
package com.xiaomi.mifi.api;

class WifiSettingsParser implements ParserFunction<SmartSetInfo> {
  final HttpBasedRouterApi api;

  WifiSettingsParser(HttpBasedRouterApi api) {
    this.api = api;
  }

  public SmartSetInfo parse(String response) {
    return parseStatus(response);
  }

  public SmartSetInfo parseStatus(String response) {
    return RouterResponseParser.parseWifiSettings(response);
  }
}
