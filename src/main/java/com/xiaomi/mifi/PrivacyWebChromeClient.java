/*
 * Chrome client for the privacy-policy WebView that shows JavaScript alerts as native dialogs. It
 * passes title updates to the default handling and ignores progress updates.
 */
package com.xiaomi.mifi;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PrivacyWebChromeClient extends WebChromeClient {
    final PrivacyPolicyActivity activity;

    PrivacyWebChromeClient(PrivacyPolicyActivity privacyPolicyActivity) {
        this.activity = privacyPolicyActivity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        // The button has no listener, so tapping it only closes the dialog.
        builder.setMessage(message).setPositiveButton("确定", null);
        builder.setCancelable(false);
        builder.create().show();
        // The alert is confirmed at once rather than when the button is pressed, so page script
        // resumes while the dialog is still visible.
        jsResult.confirm();
        // Returning true tells WebView the alert is handled here, so it shows no dialog of its
        // own.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
    }
}
