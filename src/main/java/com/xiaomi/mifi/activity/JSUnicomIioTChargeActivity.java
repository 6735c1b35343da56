/*
 * Shows a card payment page in a WebView and passes QR scan results to it. A "show" extra loads
 * the scan page at once. Otherwise the "iccid" extra decides whether message 1000 or 1002 is
 * posted to handler after 10 ms. The package-private final methods show the loading dialog, query
 * the router manager and load the scan page for the stored iccid. onActivityResult sends a
 * returned scan result into the page through a JavaScript call.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;

public class JSUnicomIioTChargeActivity extends BaseActivity {

    Context context;
    /**
     * Receives the delayed message posted in onCreate when "show" is not set.
     */
    Handler handler = new ChargeHandler(this);
    XMRouterApplication app = null;
    private WebView webView;
    ProgressPercentDialog loadingDialog;

    boolean initialized;
    /**
     * Set only on the non-"show" path and only when the extra is non-empty.
     */
    String iccid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unicom_iiot_charge_activity);
        context = this;

        app = (XMRouterApplication) getApplication();
        TextView title = (TextView) findViewById(R.id.module_a_3_return_title);
        title.setText(R.string.unicom_iiot_data);
        View back = findViewById(R.id.module_a_3_return_btn);
        back.setOnClickListener(new ChargeBackClickListener(this));

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 over the WebView default, so small text on the page
        // stays readable.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);


        webView.setWebViewClient(new ChargeWebViewClient(this));
        webView.setDownloadListener(new ChargeDownloadListener(this));

        initialized = false;

        // With "show" set, the scan page loads without an iccid and no handler message is posted.
        if (getIntent().getBooleanExtra("show", false)) {
            webView.loadUrl(CarrierPages.url("http://bhm2m.js10646.cn/bhpay/scanQRCode"));
        } else {
            String tmp = getIntent().getStringExtra("iccid");
            // A null or empty iccid extra takes the 1002 branch, and iccid stays null.
            if (TextUtils.isEmpty(tmp) == false) {
                iccid = tmp;
                handler.sendEmptyMessageDelayed(1000, 10);
            } else {
                handler.sendEmptyMessageDelayed(1002, 10);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Goes back through the page history before closing the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroys the WebView once, ignores any error from destroy and drops the reference.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable throwable) {
            }
            webView = null;
        }
    }

    final void showLoading() {
        // The dialog cannot be cancelled, and this class never dismisses it itself.
        loadingDialog = new ProgressPercentDialog(context);
        loadingDialog.setMessage(getString(R.string.get_operator_info));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The card info reply goes to ChargeInfoCallback.
        XMRouterApplication.routerManager.queryCardInfo(new ChargeInfoCallback(this));
    }

    final void queryOperatorInfo() {
        // Passes the stored iccid to unregisterDevice; ChargeSimCallback handles the reply.
        XMRouterApplication.routerManager.unregisterDevice(iccid, new ChargeSimCallback(this));
    }

    final void loadScanPage() {
        // The iccid is appended as it is; a null iccid would produce "iccid=null".
        String url = "http://bhm2m.js10646.cn/bhpay/scanQRCode?iccid=" + iccid;
        webView.loadUrl(CarrierPages.url(url));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String scanResult;
        switch (requestCode) {
            // QR code scan result
            case 1:
                if (resultCode == RESULT_OK) {
                    scanResult = "";
                    // The result is prefixed with a fixed label and trimmed before it is handed to
                    // the page.
                    scanResult += "扫描结果：";
                    scanResult += data.getStringExtra("result").trim();
                    // JSONObject.quote turns the text into a quoted, escaped string literal, so
                    // quotes or newlines in the scan cannot break the javascript: call.
                    webView.loadUrl("javascript:funFromjs(" + JSONObject.quote(scanResult) + ")");
                }
                break;
        }
    }

}
