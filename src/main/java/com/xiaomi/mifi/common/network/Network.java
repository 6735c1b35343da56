package com.xiaomi.mifi.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Connection checks for the download code: whether any network is up, and whether a mobile
 * connection goes through the system's HTTP proxy.
 */
class Network {

    static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True on a mobile connection when a proxy host is set (http.proxyHost).
     */
    static boolean needsProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String proxyHost = System.getProperty("http.proxyHost");
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && proxyHost != null && !proxyHost.isEmpty();
    }

    /**
     * The same URL with the proxy as host; the caller sends the original host in X-Online-Host.
     */
    static String getProxyUrl(URL url) throws IOException {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort", "80");
        return new URL(url.getProtocol(), proxyHost, Integer.parseInt(proxyPort), url.getFile()).toString();
    }

    /**
     * Closes the connection's stream as soon as its end is read.
     */
    static class DoneHandlerInputStream extends FilterInputStream {
        private boolean done;

        DoneHandlerInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (!done) {
                int result = super.read(buffer, offset, count);
                if (result != -1) {
                    return result;
                }
                done = true;
                super.close();
            }
            return -1;
        }

        @Override
        public void close() throws IOException {
            if (!done) {
                done = true;
                super.close();
            }
        }
    }
}
