package com.xiaomi.mifi.api;

/**
 * Delegates to parseDeviceList. The api field is not used here.
 */
class WifiInfoParser implements ParserFunction<DeviceInfoBundle> {
  final HttpBasedRouterApi api;

  WifiInfoParser(HttpBasedRouterApi api) {
    this.api = api;
  }

  public DeviceInfoBundle parse(String paramString) {
    return parseWifiInfo(paramString);
  }

  public DeviceInfoBundle parseWifiInfo(String paramString) {
    return RouterResponseParser.parseDeviceList(paramString);
  }
}
