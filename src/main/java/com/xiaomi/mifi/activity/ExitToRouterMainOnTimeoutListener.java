/*
 * Quit button of the timeout dialog built in WanHandler message 13; it does the same as
 * ExitToRouterMainListener, launching RouterMainActivity with EXIT set to true and finishing the
 * activity.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

class ExitToRouterMainOnTimeoutListener implements DialogInterface.OnClickListener
{

	ExitToRouterMainOnTimeoutListener(WanHandler wanHandler)
	{
		owner = wanHandler;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		Intent intent = new Intent(owner.activity.getApplicationContext(), RouterMainActivity.class);
		// Intent.FLAG_ACTIVITY_CLEAR_TOP
		intent.setFlags(67108864);
		intent.putExtra("EXIT", true);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}

	final WanHandler owner;
}
