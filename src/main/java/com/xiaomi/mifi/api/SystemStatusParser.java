package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseSystemStatus to ParserFunction; parse yields a WanInfo.
 */
class SystemStatusParser implements ParserFunction {

    final HttpBasedRouterApi api;

    SystemStatusParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parseSystemStatus(str);
    }

    public WanInfo parseSystemStatus(String str) {
        return RouterResponseParser.parseSystemStatus(str);
    }
}
