/*
 * Adapts RouterResponseParser.parseDeviceList to ParserFunction, turning a response body into a
 * DeviceInfoBundle.
 */
package com.xiaomi.mifi.api;

class WifiInfoParser implements ParserFunction<DeviceInfoBundle> {
  final HttpBasedRouterApi api;

  WifiInfoParser(HttpBasedRouterApi api) {
    this.api = api;
  }

  public DeviceInfoBundle parse(String response) {
    return parseWifiInfo(response);
  }

  public DeviceInfoBundle parseWifiInfo(String response) {
    return RouterResponseParser.parseDeviceList(response);
  }
}
