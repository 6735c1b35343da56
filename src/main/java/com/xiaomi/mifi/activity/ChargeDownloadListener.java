package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download a top-up page starts to the app that views its URL (both Unicom charge screens).
 */
class ChargeDownloadListener implements DownloadListener {
    final android.app.Activity activity;

    ChargeDownloadListener(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }
}
