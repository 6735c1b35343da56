package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseAutoSleep to ParserFunction; parse yields an IntHolder.
 */
class AutoSleepParser implements ParserFunction {

    final HttpBasedRouterApi api;

    AutoSleepParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parseAutoSleep(str);
    }

    public IntHolder parseAutoSleep(String str) {
        return RouterResponseParser.parseAutoSleep(str);
    }
}
