/*
 * Parses an upgrade-check response into an ApkUpdateInfo using
 * RouterResponseParser.parseUpgradeCheck; JSONException is declared, not handled, so callers of
 * parse must deal with malformed input.
 */
package com.xiaomi.mifi.api;

import org.json.JSONException;

class UpgradeCheckParser implements ParserFunction {

    final HttpBasedRouterApi api;

    UpgradeCheckParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String response) throws JSONException {
        return parseUpgradeCheck(response);
    }

    public ApkUpdateInfo parseUpgradeCheck(String response) throws JSONException {
        return RouterResponseParser.parseUpgradeCheck(response);
    }
}
