/*
 * Turns a router response into an ItemList by calling RouterResponseParser.parseManualNetworks;
 * parse is the untyped ParserFunction form of that call.
 */
package com.xiaomi.mifi.api;

class ManualNetworksParser implements ParserFunction {

    final HttpBasedRouterApi api;

    ManualNetworksParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String response) {
        return parseManualNetworks(response);
    }

    public ItemList parseManualNetworks(String response) {
        return RouterResponseParser.parseManualNetworks(response);
    }
}
