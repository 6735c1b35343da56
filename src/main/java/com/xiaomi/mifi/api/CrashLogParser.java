/*
 * Parses a crash-log response into a NamedCount by delegating to
 * RouterResponseParser.parseCrashLog; parse returns that same object as Object.
 */
package com.xiaomi.mifi.api;

class CrashLogParser implements ParserFunction {

    final HttpBasedRouterApi api;

    CrashLogParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String xml) {
        return parseCrashLog(xml);
    }

    public NamedCount parseCrashLog(String xml) {
        return RouterResponseParser.parseCrashLog(xml);
    }
}
