/*
 * Keeps http(s) navigation inside the WebView. Payment URLs instead go out as a browsable intent.
 * Every URL returns true, so other schemes are neither loaded nor handed off.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.mifi.common.logging.Logger;

class UnicomWebViewClient extends WebViewClient {
    final UnicomIioTChargeActivity activity;

    UnicomWebViewClient(UnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.verbose("shouldOverrideUrlLoading,url:" + url);
        // The "http" prefix test on its own also matches https URLs.
        if (url.startsWith("http") || url.startsWith("https")) {
            if (this.activity.isPlatformPayUrl(url)) {
                // Any failure while parsing or starting the intent is swallowed, and the page
                // stays as it is.
                try {
                    Uri.parse(url);
                    Intent i = Intent.parseUri(url, 1);
                    i.addCategory("android.intent.category.BROWSABLE");
                    // Clearing the component, together with the BROWSABLE category, restricts the
                    // intent to activities that accept browsable links.
                    i.setComponent(null);
                    this.activity.startActivity(i);
                } catch (Exception e) {
                }
            } else {
                view.loadUrl(url);
            }
        }
        // Returning true stops the WebView's own loading, so only the explicit loadUrl above
        // navigates.
        return true;
    }
}
