/*
 * Turns a response into a ConnectionInfo with RouterResponseParser.parsePinStatus, the same static
 * call JsonCallbackAdapter makes, here exposed as a ParserFunction.
 */
package com.xiaomi.mifi.api;

class PinStatusParser implements ParserFunction {

    final HttpBasedRouterApi api;

    PinStatusParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String response) {
        return parsePinStatus(response);
    }

    public ConnectionInfo parsePinStatus(String response) {
        return RouterResponseParser.parsePinStatus(response);
    }
}
