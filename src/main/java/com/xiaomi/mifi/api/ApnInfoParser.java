package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseApnInfo to ParserFunction; parse yields a RouterApi.ApnInfo.
 */
class ApnInfoParser implements ParserFunction {

    final HttpBasedRouterApi api;

    ApnInfoParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parseApnInfo(str);
    }

    public RouterApi.ApnInfo parseApnInfo(String str) {
        return RouterResponseParser.parseApnInfo(str);
    }
}
