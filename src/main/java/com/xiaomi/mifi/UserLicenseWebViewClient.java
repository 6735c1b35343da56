/*
 * WebViewClient of the license screen that leaves URL handling to the default and ignores page
 * start and finish. Its only behaviour is falling back to a local license file when a load fails.
 */
package com.xiaomi.mifi;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserLicenseWebViewClient extends WebViewClient {
    final UserLicenseActivity activity;

    UserLicenseWebViewClient(UserLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    /**
     * Any load error swaps in the local copy at the file path below, unless that copy itself failed.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.i("license_web", "onReceivedError,errorCode=:" + errorCode);
        Log.i("license_web", "onReceivedError,description=:" + description);
        // Comparing against the failing URL prevents a loop: without it, an error while loading
        // the local file would reload that file, fail again and land here repeatedly.
        if (!"file:///system/etc/eula.htm".equals(failingUrl)) {
            this.activity.webView.loadUrl("file:///system/etc/eula.htm");
        }
    }
}
