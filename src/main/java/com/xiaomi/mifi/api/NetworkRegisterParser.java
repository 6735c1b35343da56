package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseNetworkRegister to ParserFunction; parse yields a CountHolder.
 */
class NetworkRegisterParser implements ParserFunction {

    final HttpBasedRouterApi api;

    NetworkRegisterParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parseNetworkRegister(str);
    }

    public CountHolder parseNetworkRegister(String str) {
        return RouterResponseParser.parseNetworkRegister(str);
    }
}
