/*
 * Quit button of the non-cancelable rebooting dialog built in WanHandler message 10: it starts
 * RouterMainActivity with the EXIT extra set to true, then finishes the WAN settings activity.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

class ExitToRouterMainListener implements DialogInterface.OnClickListener
{

	ExitToRouterMainListener(WanHandler wanHandler)
	{
		owner = wanHandler;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// The intent is built from the application context, but startActivity is still called on
		// the activity itself.
		Intent intent = new Intent(owner.activity.getApplicationContext(), RouterMainActivity.class);
		// Intent.FLAG_ACTIVITY_CLEAR_TOP
		intent.setFlags(67108864);
		intent.putExtra("EXIT", true);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}

	final WanHandler owner;
}
