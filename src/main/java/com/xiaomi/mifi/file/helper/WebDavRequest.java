package com.xiaomi.mifi.file.helper;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

/**
 * An HTTP request with a WebDAV method name (PROPFIND, MKCOL, MOVE, COPY) or a plain one.
 */
class WebDavRequest extends HttpEntityEnclosingRequestBase {
    private final String method;

    WebDavRequest(String method, String url) {
        this.method = method;
        setURI(URI.create(url));
    }

    @Override
    public String getMethod() {
        return method;
    }
}
