/*
 * Shows a signed data-usage detail page for a SIM card, or an info panel in place of it. It uses
 * the same layout, WebView settings and start-up steps as the top-up screen. onCreate posts
 * message 1000 or 1002 to handler 10 ms later, depending on whether an "iccid" extra arrived. The
 * package-private final methods query the router manager, load the page or show the panel, and
 * fetchCardInfo's dialog is dismissed by the show methods. The helper objects are built with this
 * activity: a data-query handler and close listener, ChinaMobileWebViewClient, and the DataQuery
 * and query/status callbacks.
 */
package com.xiaomi.mifi.activity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.CertificationStatus;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.utils.Md5Util;

public class ChinaMobileDataQueryActivity extends BaseActivity {

    /**
     * Gets the one delayed message that onCreate posts.
     */
    Handler handler = new ChinaMobileDataQueryHandler(this);
    XMRouterApplication app = null;
    private WebView webView;
    /**
     * Created only in fetchCardInfo and cleared by either show method after it is dismissed.
     */
    ProgressPercentDialog loadingDialog;

    /**
     * initialized and chargeApi are set here on every onCreate and never read inside this class.
     */
    boolean initialized;
    CertificationStatus chargeApi;
    /**
     * Null unless the "iccid" extra was non-empty; any method that uses it before then sends or
     * signs the text "null".
     */
    String iccid;
    private ImageView infoIcon;
    private TextView infoText;
    private LinearLayout infoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chinamobile_iiot_charge_activity);
        app = (XMRouterApplication) getApplication();
        TextView title = (TextView) findViewById(R.id.module_a_3_return_title);
        // Shares the top-up layout, so only the title string tells the two screens apart.
        title.setText(R.string.data_query_title);
        View back = findViewById(R.id.module_a_3_return_btn);
        back.setOnClickListener(new DataQueryCloseListener(this));

        webView = (WebView) findViewById(R.id.webView);
        infoText = (TextView) findViewById(R.id.tv_info);
        infoIcon = (ImageView) findViewById(R.id.info_icon);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);

        // Pages are scaled to fit through wide viewport and overview mode. Zoom is allowed, but
        // the zoom buttons are hidden from API 19 on.
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setDisplayZoomControls(false);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Blocks file: URLs so page scripts cannot read local files.
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        // Page debugging is enabled only when the app is built debuggable and the platform is API
        // 19 or newer.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new ChinaMobileWebViewClient(this));
        webView.setDownloadListener(new ChinaMobileDataQueryDownloadListener(this));

        initialized = false;
        chargeApi = new CertificationStatus();

        // A null or empty extra both lead to message 1002, because TextUtils.isEmpty covers both.
        String tmp = getIntent().getStringExtra("iccid");
        if (TextUtils.isEmpty(tmp) == false) {
            iccid = tmp;
            handler.sendEmptyMessageDelayed(1000, 10);
        } else {
            handler.sendEmptyMessageDelayed(1002, 10);
        }

    }

    @Override
    public void onBackPressed() {
        // Walks back through visited pages before leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown runs at most once. An exception from destroy is ignored, and the field is
        // nulled afterwards.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable throwable) {
            }
            webView = null;
        }
    }

    final void fetchCardInfo() {

        // Any earlier dialog in the field is replaced. Because it is not cancelable, it stays up
        // until one of the show methods dismisses it.
        loadingDialog = new ProgressPercentDialog(this);
        loadingDialog.setMessage(getString(R.string.get_data_doing));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        XMRouterApplication.routerManager.queryCardInfo(new DataQueryCallback(this));
    }

    final void verifyCertification() {
        // The card status reply for this iccid is delivered to ChinaMobileQueryCallback.
        XMRouterApplication.routerManager.queryCardStatus(iccid, new ChinaMobileQueryCallback(this));
    }

    final void loadQueryUrl() {
        // The single ts value keeps the signed timestamp equal to the one sent in the query.
        long ts = System.currentTimeMillis();
        // request signature: upper-case MD5 over the parameters followed by the signing key
        String key = Md5Util.md5("card" + iccid + "merchant_idYOUR_MERCHANT_IDtimestamp" + ts + "type2" + "YOUR_SIGN_KEY").toUpperCase();
        // Only the path differs from the top-up URL; the parameters and the signing scheme are the
        // same.
        String url = "https://card-portal.example/h5/v2/iot_boss/sj_detail?merchant_id=YOUR_MERCHANT_ID&type=2" +
                "&card=" + iccid + "&timestamp=" + ts + "&sign=" + key ;
        System.out.println(url);
        webView.loadUrl(CarrierPages.url(url));
    }

    final void queryDataUsage() {
        // Usage reply is handled by ChinaMobileStatusCallback.
        XMRouterApplication.routerManager.queryDataUsage(iccid, new ChinaMobileStatusCallback(this));
    }

    /**
     * Hides the page and shows the panel with the certification_ing text, closing the loading
     * dialog first if one is open.
     */
    final void showCertifying() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        infoIcon.setImageResource(R.drawable.yes);
        infoText.setText(R.string.certification_ing);
        infoLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Same panel and icon as showCertifying, with the need_certification text instead.
     */
    final void showNeedCertification() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        infoIcon.setImageResource(R.drawable.yes);
        infoText.setText(R.string.need_certification);
        infoLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }
}
