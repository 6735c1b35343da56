/*
 * Confirmation screen for rebooting the router. onCreate builds an AutoConnectWifi from the
 * router's SSID, password and BSSID, wires the return and confirm buttons to listener objects, and
 * creates the RebootHandler last. startReboot therefore relies on onCreate having finished. It
 * shows a non-cancelable dialog whose only button quits the application, queues two delayed
 * handler messages and asks routerManager to reboot with a callback bound to this activity.
 * onDestroy stops the auto-connect helper and clears the handler's queue.
 */
package com.xiaomi.mifi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.utils.AutoConnectWifi;

public class RouterRebootActivity extends BaseActivity {

	Handler handler;

	AppDialog rebootDialog = null, quitDialog = null;
	int pendingState = 0;
	AutoConnectWifi helper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_reboot_activity);

		String ssid = null, passwd = null, bssid = null;
		ssid = XMRouterApplication.routerManager.getSsid();
		passwd = XMRouterApplication.routerManager.getPassword();
		bssid = XMRouterApplication.routerManager.getBssid();
		
		helper = new AutoConnectWifi(this, ssid, passwd, bssid);
		
		findViewById(R.id.module_a_3_return_btn).setOnClickListener(
				new RebootFinishClickListener(this));
		
		TextView titleTv = (TextView) findViewById(R.id.module_a_3_return_title);
		titleTv.setText(R.string.reboot_router);

		findViewById(R.id.setting_reboot_confirm).setOnClickListener(
				new RebootConfirmClickListener(this));

		handler = new RebootHandler(this);
	}
	
	@Override
	protected void onDestroy() {
		helper.stopAutoConnect();
		// A null token removes every pending message and callback, so the delayed messages from
		// startReboot never reach a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		Logger.log("RouterRebootActivity: onDestroy()");
		
	}

	protected void startReboot() {
		rebootDialog = new DialogBuilder(RouterRebootActivity.this)
				.setTitle(R.string.reboot_router_rebooting_title)
				.setMessage(R.string.reboot_router_rebooting_message)
				.setShowTitle(true).setIcon(0)
				.setCancelable(false)
				.setAutoSize(false)
				.setPositiveButton(R.string.quit_application,
						new RebootMainExitListener(this)).create();
		rebootDialog.show();
		// RebootHandler handles these codes: 5 arrives after 800 ms and 1 after one minute,
		// whether or not the reboot request has answered by then.
		handler.sendEmptyMessageDelayed(5, 800);
		handler.sendEmptyMessageDelayed(1, 60 * 1000);
		XMRouterApplication.routerManager.reboot(new RebootRequestCallback(this));

	}

}
