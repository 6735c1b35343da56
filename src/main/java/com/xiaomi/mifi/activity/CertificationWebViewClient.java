/*
 * Tracks page loads in the certification WebView. onPageFinished sets finishOnBack when the
 * finished URL matches one of two completion patterns, and clears it for any other non-empty URL.
 * It also dismisses the loading dialog once and resets isCertified. onReceivedError sets
 * isCertified, so the flag stays true only until the next page finishes. Every link is loaded in
 * the same WebView, and SSL errors cancel the load.
 */
package com.xiaomi.mifi.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.mifi.common.logging.Logger;

class CertificationWebViewClient extends WebViewClient
{

    final CertificationActivity activity;

    CertificationWebViewClient(CertificationActivity certificationactivity)
    {
        super();
        activity = certificationactivity;
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
        Logger.debug((new StringBuilder()).append("onPageFinished = ").append(s).append(" ------mIsErrorPage = ").append(activity.isCertified).toString());
        // A null or empty URL leaves finishOnBack at its previous value.
        if (s != null && !s.isEmpty())
        {
            if (s.contains("web.ext.10046.mi.com/v2/done?"))
            {
                activity.finishOnBack = true;
            } else
            if (s.contains("page=activate_done&status=ia_0"))
            {
                activity.finishOnBack = true;
            } else
            {
                activity.finishOnBack = false;
            }
        }
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
            // The field is cleared after dismissing, so later page loads skip the dialog.
            activity.loadingDialog = null;
        }
        activity.isCertified = false;
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1)
    {
        super.onReceivedError(webview, i, s, s1);
        Logger.debug((new StringBuilder()).append("deprecation  onReceivedError = ").append(s1).append("errorCode = ").append(i).toString());
        activity.isCertified = true;
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
    {
        sslerrorhandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        Logger.verbose((new StringBuilder()).append("kpw webview url= ").append(s).toString());
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to another app.
        webview.loadUrl(s);
        return true;
    }
}
