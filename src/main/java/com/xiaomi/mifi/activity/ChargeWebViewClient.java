/*
 * Intercepts navigation inside the charge web page: payment-app URLs are handed to external apps,
 * links containing doScan open the barcode scanner for a result, and all other URLs fall back to
 * default WebView handling. When the first payment app is missing, a dialog offers to install it
 * through PayInstallClickListener.
 */
package com.xiaomi.mifi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.barcodescanner.CaptureActivity;

class ChargeWebViewClient extends WebViewClient {
    final JSUnicomIioTChargeActivity activity;
    ChargeWebViewClient(JSUnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the URL was handled here and must not be loaded in the
        // page; only the final branch can change it.
        boolean flag = true;
        Logger.debug("shouldOverrideUrlLoading,url:" + url);
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                new AlertDialog.Builder(activity.context)
                        .setMessage(R.string.no_install_winxin)
                        .setPositiveButton(R.string.install,
                                new PayInstallClickListener(this))
                        .setNegativeButton(R.string.cancel, null).show();
            }
        } else if (url.startsWith("alipays://platformapi/startApp?")) {
            // A failure to open the second scheme is swallowed without any prompt, and the method
            // still reports the URL as handled.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (url != null && url.contains("doScan")) {
            Intent intent = new Intent();
            intent.setClass(activity, CaptureActivity.class);
            // Request code 1 identifies this launch when the result comes back to the activity's
            // onActivityResult.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1);
        } else {
            flag = super.shouldOverrideUrlLoading(view, url);
        }
        return flag;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);

    }
};
