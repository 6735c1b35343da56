/*
 * Turns a router response string into a RouterApi.ApnInfo by handing it to
 * RouterResponseParser.parseApnInfo, returned typed or as a ParserFunction result.
 */
package com.xiaomi.mifi.api;

class ApnInfoParser implements ParserFunction {

    final HttpBasedRouterApi api;

    ApnInfoParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String xml) {
        return parseApnInfo(xml);
    }

    public RouterApi.ApnInfo parseApnInfo(String xml) {
        return RouterResponseParser.parseApnInfo(xml);
    }
}
