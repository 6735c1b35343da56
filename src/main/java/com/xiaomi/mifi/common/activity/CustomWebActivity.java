/*
 * Shows a web page whose address and title arrive as intent extras, and closes at once when the
 * address extra is absent. It wires the back button to BackClickListener and configures the
 * WebView for scripts, storage and zoom. CustomWebViewClient keeps link navigation inside the same
 * view, and WebDownloadListener receives downloads started from the page; the address is loaded
 * only after all of this is set up.
 */
package com.xiaomi.mifi.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.xiaomi.mifi.R;

public class CustomWebActivity extends Activity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_activity);

        Intent intent = getIntent();
        // Only the url extra is checked; a missing title extra leaves the title view with empty
        // text.
        if (intent != null && intent.hasExtra("common_web_url")) {
            findViewById(R.id.module_a_3_return_btn).setOnClickListener(new BackClickListener(this));
            ((TextView)findViewById(R.id.module_a_3_return_title)).setText(intent.getStringExtra("common_web_title"));

            webView = (WebView) findViewById(R.id.common_web_view);
            WebSettings settings = webView.getSettings();
            // Enable database
            settings.setDatabaseEnabled(true);
            // From KitKat on the database path setting has no effect, so it is set only on older
            // releases, pointing at the databases folder under this package's data directory.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String dir = "/data/data/"+ webView.getContext().getPackageName()
                        + "/databases/";
                settings.setDatabasePath(dir);
            }
            // Enable JavaScript.
            settings.setJavaScriptEnabled(true);
            // Enable DOM storage
            settings.setDomStorageEnabled(true);

            settings.setBlockNetworkLoads(false);
            settings.setBlockNetworkImage(false);

            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);

            //显示页面缩放控件
            settings.setBuiltInZoomControls(true);

            // Force all urls to be opened in this WebView
            webView.setWebViewClient(new CustomWebViewClient(this));

            // Handle downloads started from the page
            webView.setDownloadListener(new WebDownloadListener(this));

            // Fetch the html
            webView.loadUrl(intent.getStringExtra("common_web_url"));
        } else {
            // Without a url there is nothing to show, so the activity closes right after its
            // layout is set.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // No key is handled here, so Back keeps the default activity behaviour instead of stepping
        // back through the WebView history.
        return super.onKeyDown(keyCode, event);
    }

}
