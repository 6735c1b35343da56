// Stand-in: the obfuscated name the code calls for android-async-http's text reply handler; hands on to
// com.loopj.android.http.TextHttpResponseHandler. Subclasses override the a(...) forms they need.
package com.a.a.a;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class g extends TextHttpResponseHandler {

    /** success with headers; by default hands on to a(int, String) */
    public void a(int statusCode, Header[] headers, String body) {
        a(statusCode, body);
    }

    /** success */
    public void a(int statusCode, String body) {
    }

    /** failure with headers; by default hands on to a(Throwable, String) */
    public void a(Throwable error, Header[] headers, String body) {
        a(error, body);
    }

    /** failure */
    public void a(Throwable error, String body) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        a(statusCode, headers, body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        a(error, headers, body);
    }
}
