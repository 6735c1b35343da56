/*
 * Converts a network-register response into a CountHolder through
 * RouterResponseParser.parseNetworkRegister, offering the result both typed and via
 * ParserFunction.parse.
 */
package com.xiaomi.mifi.api;

class NetworkRegisterParser implements ParserFunction {

    final HttpBasedRouterApi api;

    NetworkRegisterParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String xml) {
        return parseNetworkRegister(xml);
    }

    public CountHolder parseNetworkRegister(String xml) {
        return RouterResponseParser.parseNetworkRegister(xml);
    }
}
