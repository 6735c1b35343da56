/*
 * Leaves the app from the reboot timeout dialog. It brings RouterMainActivity to the front with
 * CLEAR_TOP, which removes the screens above it, sets the EXIT extra to true for that activity,
 * and closes the reboot screen.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

class RebootMainExitDialogListener implements DialogInterface.OnClickListener
{
	final RebootHandler handler;
	RebootMainExitDialogListener(final RebootHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(handler.activity.getApplicationContext(), RouterMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		handler.activity.startActivity(intent);
		handler.activity.finish();
	}
}
