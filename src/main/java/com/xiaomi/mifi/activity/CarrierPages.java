package com.xiaomi.mifi.activity;

/**
 * Where the carrier web pages load from. The system property mifi.carrier.host (host:port), when set, takes the
 * place of the scheme and host of each page URL; unset, the URLs stay as written.
 */
final class CarrierPages {
    static final String HOST_PROPERTY = "mifi.carrier.host";

    private CarrierPages() {
    }

    static String url(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return "http://" + host + (path < 0 ? "/" : url.substring(path));
    }
}
