/*
 * WebView client for the privacy-policy page that falls back to a local HTML file when a load
 * fails. URL overriding keeps the default behavior, and page start and finish do nothing.
 */
package com.xiaomi.mifi;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {
    final PrivacyPolicyActivity activity;

    PrivacyWebViewClient(PrivacyPolicyActivity privacyPolicyActivity) {
        this.activity = privacyPolicyActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Delegating to super keeps WebView's default decision for link navigation.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // A load error falls back to the local file, whatever the error code, unless the local file itself failed.
        Log.i("webtrace", "onReceivedError,errorCode=:" + errorCode);
        Log.i("webtrace", "onReceivedError,description=:" + description);
        // The constant sits on the left of equals, so a null failingUrl compares as not equal and
        // still triggers the fallback.
        if (!"file:///system/etc/privicy.htm".equals(failingUrl)) {
            // The reload goes through the activity's own webView field rather than the webView
            // parameter.
            this.activity.webView.loadUrl("file:///system/etc/privicy.htm");
        }
    }
}
