/*
 * Dispatches the blacklist screen's handler messages and works on the activity's shared state
 * (pollTask, progressDialog, confirmDialog, mode and handler). Messages 1000 and 1001 start an
 * auto-connect poll. On connect, message 1003 updates the dialogs, sets mode to 3 and schedules
 * message 1002, which refetches the blacklist. On timeout, message 1004 replaces the progress
 * dialog with a choice to quit or connect manually.
 */
package com.xiaomi.mifi;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;

class BlackListHandler extends Handler
{
	final BlackListActivity activity;
	
	BlackListHandler(BlackListActivity blackListActivity) {
		this.activity = blackListActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1000:
		case 1001:
			// An auto-connect poll that is already running is left alone, so repeated 1000 or 1001
			// messages never stack a second poll.
			if (this.activity.pollTask.isActioning()) {
				Logger.info("BlackListActivity(): mAutoConnectInfo.isActioning()");
				return;
			}
			this.activity.pollTask.startAutoConnect(new HandlerNotifyListener(this), 20000, 120000, true);
			return;
		case 1002:
			this.activity.fetchBlacklist(true);
			return;
		case 1003:
			Logger.info("BlackListActivity: autoConnectWifi() - MESSAGE_WIFI_AUTO_CONNECTED");
			if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
				this.activity.progressDialog.setMessage(this.activity.getString(R.string.add_back_device_success_refresh));
			}
			if ((this.activity.confirmDialog != null) && (this.activity.confirmDialog.isShowing()))
				this.activity.confirmDialog.dismiss();
			this.activity.mode = 3;
			// The refetch runs 5000 ms later, when the 1002 case calls fetchBlacklist(true).
			this.activity.handler.sendEmptyMessageDelayed(1002, 5000L);
			return;
		case 1004:
			Logger.info("BlackListActivity: autoConnectWifi() - MESSAGE_WIFI_AUTO_CONNECT_TIMEOUT");
			if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
				this.activity.progressDialog.dismiss();
			}
			// The dialog can't be cancelled by Back or by an outside touch, so the user has to
			// pick one of its two buttons.
			this.activity.confirmDialog = new DialogBuilder(this.activity).setCancelable(false).setCanceledOnTouchOutside(false).setTitle(R.string.common_hint).setMessage(R.string.wifi_auto_connect_timeout).setPositiveButton(R.string.quit_application, new ExitToRouterMainListener(this)).setNegativeButton(R.string.connect_mifi_manual, new WifiSettingsDialogListener(this)).create();
			this.activity.confirmDialog.show();
			return;
		default:
			return;
		}
	}

}
