/*
 * Builds a RouterApi.OtaSysInfo from a response string via RouterResponseParser.parseOtaSysInfo; a
 * JSONException raised there propagates unchanged out of both parse and the typed method.
 */
package com.xiaomi.mifi.api;

import org.json.JSONException;

class OtaSysInfoParser implements ParserFunction {

    final HttpBasedRouterApi api;

    OtaSysInfoParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String response) throws JSONException {
        return parseOtaSysInfo(response);
    }

    public RouterApi.OtaSysInfo parseOtaSysInfo(String response) throws JSONException {
        return RouterResponseParser.parseOtaSysInfo(response);
    }
}
