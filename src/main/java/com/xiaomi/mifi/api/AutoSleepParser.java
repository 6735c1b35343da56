/*
 * Converts a router response into an IntHolder via RouterResponseParser.parseAutoSleep, reachable
 * through the generic parse or the typed parseAutoSleep.
 */
package com.xiaomi.mifi.api;

class AutoSleepParser implements ParserFunction {

    final HttpBasedRouterApi api;

    AutoSleepParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String response) {
        return parseAutoSleep(response);
    }

    public IntHolder parseAutoSleep(String response) {
        return RouterResponseParser.parseAutoSleep(response);
    }
}
