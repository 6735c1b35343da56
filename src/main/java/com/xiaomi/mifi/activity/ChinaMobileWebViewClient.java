/*
 * Keeps navigation of the data-query page inside the WebView except for payment-app links, and
 * dismisses the loading dialog once a page finishes.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.mifi.common.logging.Logger;

class ChinaMobileWebViewClient extends WebViewClient {
    final ChinaMobileDataQueryActivity activity;

    ChinaMobileWebViewClient(ChinaMobileDataQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading,url:" + url);
        // Matching uses contains, so the scheme anywhere in the URL sends it to an external app;
        // if none can open it, the exception is ignored.
        if (url.contains("alipays://platformapi")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            view.loadUrl(url);
        }
        // Always true, because the URL was either handed off or loaded explicitly above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
    }
};
