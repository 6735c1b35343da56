package com.xiaomi.mifi.api;

/**
 * Same parsing as SdCardInfoParser; parse yields a TrafficSample from parseSdCardInfo.
 */
class SdCardInfoAltParser implements ParserFunction {

    final HttpBasedRouterApi api;

    SdCardInfoAltParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parseSdCardInfo(str);
    }

    public TrafficSample parseSdCardInfo(String str) {
        return RouterResponseParser.parseSdCardInfo(str);
    }
}
