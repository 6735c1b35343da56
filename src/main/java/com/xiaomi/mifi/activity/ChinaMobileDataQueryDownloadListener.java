package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download the usage page starts to the app that views its URL.
 */
class ChinaMobileDataQueryDownloadListener implements DownloadListener {
    final ChinaMobileDataQueryActivity activity;

    ChinaMobileDataQueryDownloadListener(ChinaMobileDataQueryActivity activity) {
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
