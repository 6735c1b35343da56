/*
 * Confirmation screen for shutting the router down. The confirm button's ShutdownClickListener
 * triggers shutdownRouter, which sends the request through routerManager with a callback bound to
 * this activity.
 */
package com.xiaomi.mifi.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;

public class RouterShutdownActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_shutdown_activity);

		findViewById(R.id.module_a_3_return_btn).setOnClickListener(
				new ShutdownFinishClickListener(this));
		TextView titleTv = (TextView) findViewById(R.id.module_a_3_return_title);
		titleTv.setText(R.string.shutdown_router);

		findViewById(R.id.setting_shutdown_confirm).setOnClickListener(
				new ShutdownClickListener(this));
	}

	/**
	 * Only sends the request. Any result handling is left to ShutdownCallback.
	 */
	final void shutdownRouter() {
		XMRouterApplication.routerManager.shutdown(new ShutdownCallback(this));
	}

}
