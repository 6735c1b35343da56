/*
 * WebView client for the China Mobile page. It dismisses the loading dialog when a page finishes,
 * and it routes navigation: Alipay links go to another app through a VIEW intent, and everything
 * else loads in place.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.mifi.common.logging.Logger;

class ChinaMobileWebViewClient2 extends WebViewClient
{

    final ChinaMobileActivity activity;

    ChinaMobileWebViewClient2(ChinaMobileActivity chinamobileactivity)
    {
        super();
        activity = chinamobileactivity;
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        Logger.verbose((new StringBuilder()).append("shouldOverrideUrlLoading,url:").append(s).toString());
        // The match is by substring, so this scheme text anywhere in the URL sends the URL to the
        // intent path.
        if (s.contains("alipays://platformapi"))
        {
            try
            {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                // startActivity throws when no app handles the link, and the catch keeps the page
                // where it is.
                activity.startActivity(intent);
            }
            catch (Exception exception)
            {
                // a failed launch is ignored
            }
        } else
        {
            // Other URLs are loaded in this WebView. The method returns true in both cases.
            webview.loadUrl(s);
        }
        return true;
    }
}
