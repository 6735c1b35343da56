// Stand-in: the obfuscated name the code calls for android-async-http's AsyncHttpClient; hands on to
// com.loopj.android.http.AsyncHttpClient (served by Maven Central).
package com.a.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/** Calls are serialised: the app sends from the main thread and from worker threads, and the client keeps its
 * per-context request list unsynchronised while it sends. */
public class a {
    private final AsyncHttpClient client = new AsyncHttpClient();

    /** addHeader */
    public synchronized void a(String name, String value) {
        client.addHeader(name, value);
    }

    /** get */
    public synchronized void a(Context context, String url, j params, g handler) {
        // A handler made on a thread without a looper answers on the pool thread, as the app's
        // worker threads expect.
        handler.setUsePoolThread(handler.getUseSynchronousMode());
        client.get(context, url, params == null ? null : params.params, handler);
    }

    /** post */
    public synchronized void b(Context context, String url, j params, g handler) {
        handler.setUsePoolThread(handler.getUseSynchronousMode());
        client.post(context, url, params == null ? null : params.params, handler);
    }
}
