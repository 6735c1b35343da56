/*
 * Gives the request layer a ParserFunction for system-status responses, keeping no state besides
 * the api reference.
 */
package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseSystemStatus to ParserFunction; parse yields a WanInfo.
 */
class SystemStatusParser implements ParserFunction {

    final HttpBasedRouterApi api;

    SystemStatusParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String response) {
        // Delegates to the typed method so both paths return the same WanInfo for the same input.
        return parseSystemStatus(response);
    }

    public WanInfo parseSystemStatus(String response) {
        return RouterResponseParser.parseSystemStatus(response);
    }
}
