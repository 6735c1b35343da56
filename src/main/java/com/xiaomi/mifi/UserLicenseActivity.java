package com.xiaomi.mifi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UserLicenseActivity extends Activity
{
	private WebViewClient webViewClient = new UserLicenseWebViewClient(
			UserLicenseActivity.this);
	private WebChromeClient webChromeClient = new UserLicenseChromeClient(
			UserLicenseActivity.this);
	WebView webView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_license);
		this.webView = ((WebView) findViewById(R.id.webview));
		this.webView.loadUrl("file:///android_asset/xml/eula.htm");
		this.webView.setWebChromeClient(this.webChromeClient);
		this.webView.setWebViewClient(this.webViewClient);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 2 is WebSettings.LOAD_NO_CACHE, so the page is always loaded afresh rather than from the
		// cache.
		webSettings.setCacheMode(2);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and does not step through the WebView
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView frees its resources, and clearing the field drops the activity's
		// reference to it.
		this.webView.destroy();
		this.webView = null;
	}
}
