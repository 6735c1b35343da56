/*
 * Converts a WAN statistics response into a PackageFlowInfo by delegating to
 * RouterResponseParser.parseWanStatistics, callable typed or through ParserFunction.parse.
 */
package com.xiaomi.mifi.api;

class WanStatisticsParser implements ParserFunction {

    final HttpBasedRouterApi api;

    WanStatisticsParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String xml) {
        return parseWanStatistics(xml);
    }

    public PackageFlowInfo parseWanStatistics(String xml) {
        return RouterResponseParser.parseWanStatistics(xml);
    }
}
