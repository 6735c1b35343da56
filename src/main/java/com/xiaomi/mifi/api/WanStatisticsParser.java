package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseWanStatistics to ParserFunction; parse yields a
 * PackageFlowInfo.
 */
class WanStatisticsParser implements ParserFunction {

    final HttpBasedRouterApi api;

    WanStatisticsParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parseWanStatistics(str);
    }

    public PackageFlowInfo parseWanStatistics(String str) {
        return RouterResponseParser.parseWanStatistics(str);
    }
}
