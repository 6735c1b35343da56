/*
 * Parses a download-info response into a StringPair via RouterResponseParser.parseDownloadInfo.
 */
package com.xiaomi.mifi.api;

import org.json.JSONException;

class DownloadInfoParser implements ParserFunction {

    final HttpBasedRouterApi api;

    DownloadInfoParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String response) throws JSONException {
        return parseDownloadInfo(response);
    }

    /**
     * A JSONException from the static parser is not caught here; it propagates through parse to
     * whoever invoked the ParserFunction.
     */
    public StringPair parseDownloadInfo(String response) throws JSONException {
        return RouterResponseParser.parseDownloadInfo(response);
    }
}
