package com.xiaomi.mifi;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the WebView and switches to a local policy file when a load fails.
 */
class PrivacyWebViewClient extends WebViewClient {
    final PrivacyPolicyActivity activity;

    PrivacyWebViewClient(PrivacyPolicyActivity privacyPolicyActivity) {
        this.activity = privacyPolicyActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // The default returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(webView, str);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        // A load error falls back to the local file, whatever the error code, unless the local file itself failed.
        Log.i("webtrace", "onReceivedError,errorCode=:" + i);
        Log.i("webtrace", "onReceivedError,description=:" + str);
        if (!"file:///system/etc/privicy.htm".equals(str2)) {
            this.activity.webView.loadUrl("file:///system/etc/privicy.htm");
        }
    }
}
