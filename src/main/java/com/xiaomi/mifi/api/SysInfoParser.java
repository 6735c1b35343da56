/*
 * Adapts RouterResponseParser.parseRouterSysInfo to ParserFunction, turning an XML body into
 * RouterApi.RouterSysInfo without a checked exception.
 */
package com.xiaomi.mifi.api;

class SysInfoParser implements ParserFunction<RouterApi.RouterSysInfo>
{
  final HttpBasedRouterApi api;

  SysInfoParser(HttpBasedRouterApi api) {
    this.api = api;
  }

  public RouterApi.RouterSysInfo parse(String xml) {
    return parseSysInfo(xml);
  }

  public RouterApi.RouterSysInfo parseSysInfo(String xml) {
    return RouterResponseParser.parseRouterSysInfo(xml);
  }
}
