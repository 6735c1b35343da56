/*
 * Lets callers that hold only a ParserFunction get the same APN selection result as callers using
 * the typed method.
 */
package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseApnSelection to ParserFunction; parse yields an ApnSelectInfo.
 */
class ApnSelectionParser implements ParserFunction {

    final HttpBasedRouterApi api;

    ApnSelectionParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String xml) {
        // Delegates to the typed method so both entry points always return the same object.
        return parseApnSelection(xml);
    }

    public ApnSelectInfo parseApnSelection(String xml) {
        return RouterResponseParser.parseApnSelection(xml);
    }
}
