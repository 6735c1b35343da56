/*
 * Yields a TrafficSample from RouterResponseParser.parseSdCardInfo; its code matches
 * SdCardInfoParser, so both produce identical results for the same input.
 */
package com.xiaomi.mifi.api;

class SdCardInfoAltParser implements ParserFunction {

    final HttpBasedRouterApi api;

    SdCardInfoAltParser(HttpBasedRouterApi api) {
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
