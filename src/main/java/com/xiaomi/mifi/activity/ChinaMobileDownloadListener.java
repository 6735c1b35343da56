package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download the charge page starts to the app that views its URL.
 */
class ChinaMobileDownloadListener implements DownloadListener {
    final ChinaMobileActivity activity;

    ChinaMobileDownloadListener(ChinaMobileActivity activity) {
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
