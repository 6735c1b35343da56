// Stand-in: the obfuscated name the code calls for android-async-http's AsyncHttpClient; hands on to
// com.loopj.android.http.AsyncHttpClient (served by Maven Central).
package com.a.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

public class a {
    private final AsyncHttpClient client = new AsyncHttpClient();

    /** addHeader */
    public void a(String name, String value) {
        client.addHeader(name, value);
    }

    /** get */
    public void a(Context context, String url, j params, g handler) {
        // A handler made on a thread without a looper answers on the pool thread, as the app's
        // worker threads expect.
        handler.setUsePoolThread(handler.getUseSynchronousMode());
        client.get(context, url, params == null ? null : params.params, handler);
    }

    /** post */
    public void b(Context context, String url, j params, g handler) {
        handler.setUsePoolThread(handler.getUseSynchronousMode());
        client.post(context, url, params == null ? null : params.params, handler);
    }
}
