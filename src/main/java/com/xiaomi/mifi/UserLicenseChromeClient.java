/*
 * WebChromeClient of the license screen that shows each JavaScript alert as a native dialog with
 * one confirm button; its progress and title callbacks add no behaviour.
 */
package com.xiaomi.mifi;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class UserLicenseChromeClient extends WebChromeClient {
    final UserLicenseActivity activity;

    UserLicenseChromeClient(UserLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message).setPositiveButton("确定", null);
        builder.setCancelable(false);
        builder.create().show();
        // The alert is confirmed right after the dialog is shown, so the page script resumes
        // without waiting for the tap. Returning true stops WebView from showing its own alert.
        result.confirm();
        return true;
    }
}
