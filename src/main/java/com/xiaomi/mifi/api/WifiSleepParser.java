/*
 * Parses a Wi-Fi sleep response into a ResultInfo via RouterResponseParser.parseWifiSleep; parse
 * returns that same result as Object.
 */
package com.xiaomi.mifi.api;

class WifiSleepParser implements ParserFunction {

    final HttpBasedRouterApi api;

    WifiSleepParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String xml) {
        return parseWifiSleep(xml);
    }

    public ResultInfo parseWifiSleep(String xml) {
        return RouterResponseParser.parseWifiSleep(xml);
    }
}
