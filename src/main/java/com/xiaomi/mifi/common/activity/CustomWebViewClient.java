/*
 * WebViewClient that keeps navigation inside the activity's WebView by loading each requested url
 * itself and reporting the load as handled.
 */
package com.xiaomi.mifi.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomWebViewClient extends WebViewClient {
    final CustomWebActivity activity;

    CustomWebViewClient(CustomWebActivity activity0) {
        super();
        activity = activity0;
    }

    /**
     * Loads every url in this WebView
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
