/*
 * Downloads one URL straight into a disk cache entry under the given key and returns a
 * NetworkResponse. It takes an editor first, copies the body into the editor's stream 0, and
 * commits the entry only after the copy has finished. Any earlier return or exception leaves the
 * editor non-null, so the finally block aborts it. The connection is disconnected in finally on
 * every path where it was opened.
 */
package com.xiaomi.mifi.common.network;

import com.xiaomi.mifi.common.image.CacheEditor;
import com.xiaomi.mifi.common.image.DiskCache;
import com.xiaomi.mifi.common.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into an entry of the image disk cache; the entry is committed only when the whole
 * body arrived.
 */
public class NetworkClient {
    public static NetworkResponse request(String url, String key, DiskCache diskCache, NetworkConfig config,
                                          Object progress) {
        // A null config falls back to the defaults of NetworkConfig.
        if (config == null) {
            config = new NetworkConfig();
        }
        CacheEditor editor = null;
        HttpURLConnection connection = null;
        try {
            editor = diskCache.edit(key);
            // When the cache gives no editor, nothing is fetched and the result is a failure with
            // httpCode -1.
            if (editor == null) {
                return new NetworkResponse(2, -1);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            int code = connection.getResponseCode();
            // Any reply other than 200, for example 404, fails with that code, and the finally
            // block aborts the editor.
            if (code != HttpURLConnection.HTTP_OK) {
                return new NetworkResponse(2, code);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = editor.newOutputStream(0);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            editor.commit();
            // Cleared so the finally block does not abort the entry that was just committed.
            editor = null;
            return new NetworkResponse(3, code);
        } catch (IOException e) {
            Logger.error("NetworkClient " + url, e);
            return new NetworkResponse(2, -1);
        } finally {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException e) {
                    // entry already gone
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
