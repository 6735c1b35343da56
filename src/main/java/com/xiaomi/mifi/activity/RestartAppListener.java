/*
 * OK button of the success dialog from WanHandler message 12: it broadcasts a "finish" action
 * through the application, restarts at SplashActivity, and finishes the WAN activity.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.application.AppGlobals;

class RestartAppListener implements DialogInterface.OnClickListener
{

	RestartAppListener(WanHandler wanHandler)
	{
		owner = wanHandler;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// Only receivers registered for the "finish" action react to this broadcast; this listener
		// does not wait for them before starting the splash screen.
		AppGlobals.getApplication().sendBroadcast(new Intent("finish"));
		Intent intent = new Intent(owner.activity, SplashActivity.class);
		// Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
		intent.setFlags(335544320);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}

	final WanHandler owner;
}
