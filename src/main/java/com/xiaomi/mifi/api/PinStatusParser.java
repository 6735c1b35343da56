package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parsePinStatus to ParserFunction; parse yields a ConnectionInfo.
 */
class PinStatusParser implements ParserFunction {

    final HttpBasedRouterApi api;

    PinStatusParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parsePinStatus(str);
    }

    public ConnectionInfo parsePinStatus(String str) {
        return RouterResponseParser.parsePinStatus(str);
    }
}
