/*
 * Hosts a WebView for a carrier data-recharge portal. When the "show" extra is true it loads the
 * plan-renewal page directly. Otherwise it posts message 1000, when an "iccid" extra is present,
 * or 1002 to a handler built around this activity. The package-visible queryOperatorInfo, loginZmi
 * and loadZmiPage steps use the stored iccid, and the WebViewClient, download listener and handler
 * can reach them. Back navigates the page history before closing.
 */
package com.xiaomi.mifi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;

public class UnicomIioTChargeActivity extends BaseActivity {
    /**
     * Built at field initialization, so messages posted in onCreate already have a target.
     */
    Handler handler = new UnicomIioTChargeHandler(this);
    /**
     * Card id from the intent; loginZmi and loadZmiPage both read it, so it must be set before
     * either runs.
     */
    String iccid;
    ProgressPercentDialog loadingDialog;
    /**
     * Reset to false before any page loads.
     */
    boolean pageLoaded;
    XMRouterApplication app = null;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unicom_iiot_charge_activity);
        this.app = (XMRouterApplication) getApplication();
        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.unicom_iiot_data);
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(new UnicomCloseListener(this));

        this.webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 above the WebView's default.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        this.webView.setVerticalScrollbarOverlay(true);
        this.webView.setWebViewClient(new UnicomWebViewClient(this));

        this.webView.setDownloadListener(new ChargeDownloadListener(this));
        this.pageLoaded = false;
        if (getIntent().getBooleanExtra("show", false)) {
            // Direct path: this URL passes through CarrierPages.url and is loaded with no handler
            // message.
            this.webView.loadUrl(CarrierPages.url("http://portal.example/alipayService.portal?func=renewPlanSearch"));

        } else {
            String iccid = getIntent().getStringExtra("iccid");
            if (iccid != null && !iccid.isEmpty()) {
                this.iccid = iccid;
                // A 10 ms delay posts message 1000 after onCreate returns; a missing or empty
                // iccid posts 1002 instead.
                this.handler.sendEmptyMessageDelayed(1000, 10);
            } else {
                this.handler.sendEmptyMessageDelayed(1002, 10);
            }
        }
    }

    /**
     * Plain substring test on the URL; any URL containing "platformapi/startapp" matches.
     */
    public boolean isPlatformPayUrl(String url) {
        return url.contains("platformapi/startapp");
    }

    @Override
    public void onBackPressed() {

        // Walks back through the page history first and closes only when there is none left.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The null check, together with nulling the field, makes a repeat destroy a no-op. Any
        // Throwable from destroy() is swallowed so teardown still finishes.
        if (this.webView != null) {
            this.webView.removeAllViews();
            try {
                this.webView.destroy();
            } catch (Throwable ex) {
            }

            this.webView = null;
        }
    }

    /**
     * Shows a progress dialog the user cannot cancel and then requests card info; SimInfoCallback
     * receives the result.
     */
    final void queryOperatorInfo() {
        this.loadingDialog = new ProgressPercentDialog(this);
        this.loadingDialog.setMessage(getString(R.string.get_operator_info));
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        XMRouterApplication.routerManager.queryCardInfo(new SimInfoCallback(this));
    }

    final void loginZmi() {
        // Registers the device with the stored iccid; IiotSimCheckCallback receives the outcome.
        XMRouterApplication.routerManager.registerDevice("your_username", "your_password", this.iccid, new IiotSimCheckCallback(this));
    }

    final void loadZmiPage() {
        // Uri.encode percent-escapes the iccid, so characters outside the unreserved set can't
        // break the query string.
        String url = "http://portal.example/alipayService.portal?func=zmiInit&iccid=" + Uri.encode(this.iccid);
        this.webView.loadUrl(CarrierPages.url(url));
    }
}
