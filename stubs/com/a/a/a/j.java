// Stand-in: the obfuscated name the code calls for android-async-http's RequestParams; hands on to
// com.loopj.android.http.RequestParams.
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class j {
    final RequestParams params = new RequestParams();

    /** put */
    public void a(String key, String value) {
        params.put(key, value);
    }
}
