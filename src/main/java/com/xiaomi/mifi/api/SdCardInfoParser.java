/*
 * Parses a response into a TrafficSample by delegating to RouterResponseParser.parseSdCardInfo,
 * reachable through ParserFunction.parse or the typed method.
 */
package com.xiaomi.mifi.api;

class SdCardInfoParser implements ParserFunction {

    final HttpBasedRouterApi api;

    SdCardInfoParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String xml) {
        return parseSdCardInfo(xml);
    }

    public TrafficSample parseSdCardInfo(String xml) {
        return RouterResponseParser.parseSdCardInfo(xml);
    }
}
