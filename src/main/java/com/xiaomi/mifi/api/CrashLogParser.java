package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseCrashLog to ParserFunction; parse yields a NamedCount.
 */
class CrashLogParser implements ParserFunction {

    final HttpBasedRouterApi api;

    CrashLogParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parseCrashLog(str);
    }

    public NamedCount parseCrashLog(String str) {
        return RouterResponseParser.parseCrashLog(str);
    }
}
