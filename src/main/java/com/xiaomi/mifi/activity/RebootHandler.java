/*
 * Drives the reboot screen as a message state machine. Code 1 starts automatic reconnection, code
 * 5 moves the progress dialog forward while waiting, and codes 2 and 3 carry the reconnect result.
 * If the bar is still below 100, the result is held back: ticking stops, and code 6 or 7 fills the
 * bar in 200 ms steps before the same success or timeout dialog appears. Code 4 closes the screen.
 * pendingState is the progress value that codes 5, 6 and 7 read and advance.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;

// 路由器重启过程中的消息处理
class RebootHandler extends Handler
{
	final RouterRebootActivity activity;
	RebootHandler (final RouterRebootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// 发送路由器重启请求后, 要求手机重连路由器, 此时开始自动重连路由器
		case 1:
			// If a reconnect is already in progress, a repeated code 1 is only logged, so a second
			// auto-connect is not started.
			if (activity.helper.isActioning())
				Logger.info("RouterRebootActivity(): mAutoConnectInfo.isActioning()");
			else
				activity.helper.startAutoConnect(new RebootConnectCallback(this), 60000, 180000, true);
			break;
		// 重连路由器成功, 关闭所有对话框, 并刷新主机列表
		case 2:
			// Reconnected before the bar is full: pending code 5 ticks are removed and code 6
			// fills the bar and then shows the success dialog itself. For example, at 95 it takes
			// five 200 ms steps, about one second, to reach 100.
			if (activity.pendingState < 100)
			{
				activity.handler.removeMessages(5);
				activity.handler.sendEmptyMessageDelayed(6, 200);
				break;
			}
			if (activity.rebootDialog != null && activity.rebootDialog.isShowing())
				activity.rebootDialog.dismiss();
			if (activity.quitDialog != null && activity.quitDialog.isShowing())
				activity.quitDialog.dismiss();

			Logger.info("RouterRebootActivity-refreshHostManual(2)Start");
			XMRouterApplication.routerManager.refreshHostManual(null);
			Logger.info("RouterRebootActivity-refreshHostManual(2)End");

			// The dialog cannot be cancelled, so the user must press OK. Its listener broadcasts
			// finish and opens the splash screen.
			new DialogBuilder(activity)
					.setTitle(R.string.common_hint)
					.setCancelable(false)
					.setMessage(R.string.reboot_router_success)
					.setPositiveButton(R.string.ok_button, new RebootSplashQuitDialogListener(this))
					.create().show();
			break;

		// 路由器重启过程超时, 重连路由器失败
		case 3:
			// Same hold-back as code 2, but code 7 ends in the timeout dialog instead.
			if (activity.pendingState < 100)
			{
				activity.handler.removeMessages(5);
				activity.handler.sendEmptyMessageDelayed(7, 200);
				break;
			}
			if (activity.rebootDialog != null && activity.rebootDialog.isShowing())
				activity.rebootDialog.dismiss();
			// Kept in quitDialog so that the success paths, codes 2 and 6, can dismiss it if the
			// reconnect succeeds later.
			activity.quitDialog = new DialogBuilder(activity)
					.setCancelable(false)
					.setAutoSize(false)
					.setTitle(R.string.common_hint)
					.setMessage(R.string.wifi_auto_connect_timeout)
					.setPositiveButton(R.string.quit_application, new RebootMainExitDialogListener(this))
					.setNegativeButton(R.string.connect_mifi_manual, new RebootWifiSettingsListener(this)).create();
			activity.quitDialog.show();
			break;

		// Reboot exception, activity suspend
		case 4:
			// RebootRequestCallback posts this code when the reboot request itself fails.
			activity.finish();
			break;
		// 重启过程中, 更新进度条
		case 5:
			// The value is pre-incremented, so the dialog shows the new value. Starting from 0,
			// 800 ms ticks reach 90 in about 71 s. From then on each tick waits 16.8 s, so 90 to
			// 100 takes about 168 s more.
			activity.rebootDialog.setProgress(++activity.pendingState);
			if (activity.pendingState >= 90)
				// 进度达到90后放慢更新, 等待重连结果
				activity.handler.sendEmptyMessageDelayed(5, 16800);
			else
				activity.handler.sendEmptyMessageDelayed(5, 800);
			break;

		// 重连路由器成功后, 进度条由当前值增至100
		case 6:
			// Fast fill after a successful reconnect: one step every 200 ms until 100, then the
			// same cleanup and success dialog as code 2.
			activity.rebootDialog.setProgress(++activity.pendingState);
			if (activity.pendingState < 100)
				activity.handler.sendEmptyMessageDelayed(6, 200);
			else
			{
				if (activity.rebootDialog != null && activity.rebootDialog.isShowing())
					activity.rebootDialog.dismiss();

				if (activity.quitDialog != null && activity.quitDialog.isShowing())
					activity.quitDialog.dismiss();

				// 重连路由器成功后, 刷新主机列表
				Logger.info("RouterRebootActivity-refreshHostManual(1)Start");
				XMRouterApplication.routerManager.refreshHostManual(null);
				Logger.info("RouterRebootActivity-refreshHostManual(1)End");

				new DialogBuilder(activity)
						.setTitle(R.string.common_hint)
						.setCancelable(false)
						.setMessage(R.string.reboot_router_success)
						.setPositiveButton(R.string.ok_button, new RebootSplashDialogListener(this))
						.create().show();
			}
			break;

		// 重连路由器失败后, 进度条增至100, 然后提示超时
		case 7:
			// Fast fill after a timeout: one step every 200 ms until 100, then the timeout dialog
			// with the same two choices as code 3.
			activity.rebootDialog.setProgress(++activity.pendingState);
			if (activity.pendingState < 100)
				activity.handler.sendEmptyMessageDelayed(7, 200);
			else
			{
				if (activity.rebootDialog != null && activity.rebootDialog.isShowing())
					activity.rebootDialog.dismiss();
				activity.quitDialog = new DialogBuilder(activity)
						.setCancelable(false)
						.setAutoSize(false)
						.setTitle(R.string.common_hint)
						.setMessage(R.string.wifi_auto_connect_timeout)
						.setPositiveButton(R.string.quit_application, new SettingsMainExitDialogListener(this))
						.setNegativeButton(R.string.connect_mifi_manual, new RebootWifiSettingsDialogListener(this)).create();
				activity.quitDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
