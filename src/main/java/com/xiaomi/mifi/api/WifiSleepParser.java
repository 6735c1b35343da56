package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseWifiSleep to ParserFunction; parse yields a ResultInfo.
 */
class WifiSleepParser implements ParserFunction {

    final HttpBasedRouterApi api;

    WifiSleepParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parseWifiSleep(str);
    }

    public ResultInfo parseWifiSleep(String str) {
        return RouterResponseParser.parseWifiSleep(str);
    }
}
