/*
 * Starts NotifyService when it receives a broadcast, but only while the service_enable resource is
 * true. For ACTION_USER_PRESENT it skips the start if the service is already running. For
 * NOTIFICATION_CLICKED_PRE_ACTION, after the start request it rebroadcasts
 * NOTIFICATION_CLICKED_ACTION with the promptType extra, which the service's own receiver is
 * registered for.
 */
package com.xiaomi.mifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.logging.Logger;

public class NotifyServiceBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("Notyfyservice info -->" + intent);

		if (context.getResources().getBoolean(R.bool.service_enable)) {

			String action = intent.getAction();
			// A null action takes the start branch, so any other broadcast also starts the
			// service.
			if (action != null && action.equals(Intent.ACTION_USER_PRESENT)
					&& NotifyService.isServiceRunning(NotifyService.class
							.getName(), context)) {
				Logger.log("Notyfyservice info " + "notifyservice is running!");
			} else {
				Intent serivceIntent = new Intent();
				// From API 21 a service intent must be explicit, so the package is set together
				// with the action.
				if (Build.VERSION.SDK_INT >= 21) {
					serivceIntent
							.setAction("com.xiaomi.mifi.service.NotifyService");
					serivceIntent.setPackage("com.xiaomi.mifi");
					context.startService(serivceIntent);
				} else {
					serivceIntent.setAction(NotifyService.class.getName());
					serivceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startService(serivceIntent);
				}
				Logger.log("Notyfyservice info "
						+ "start notifyservice.....");
				if (action != null
						&& action.equals(NotifyService.NOTIFICATION_CLICKED_PRE_ACTION)) {
					Logger.log("Notyfyservice info "
							+ "br notifyservice.....");
					Intent clickedIntent =
							new Intent(
									NotifyService.NOTIFICATION_CLICKED_ACTION);
					// The prompt type is copied as-is; a missing extra becomes 0.
					clickedIntent.putExtra(NotifyService.PROMPT_TYPE_EXTRA, intent
							.getIntExtra(NotifyService.PROMPT_TYPE_EXTRA, 0));
					context.sendBroadcast(clickedIntent);
				}

			}
		}

	}
}
