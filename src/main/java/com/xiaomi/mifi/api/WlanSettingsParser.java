/*
 * Maps a WLAN settings response to a WifiConfig through RouterResponseParser.parseWlanSettings,
 * exposed both as the typed method and as ParserFunction.parse.
 */
package com.xiaomi.mifi.api;

class WlanSettingsParser implements ParserFunction {

    final HttpBasedRouterApi api;

    WlanSettingsParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String xml) {
        return parseWlanSettings(xml);
    }

    public WifiConfig parseWlanSettings(String xml) {
        return RouterResponseParser.parseWlanSettings(xml);
    }
}
