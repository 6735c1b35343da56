/*
 * Confirms the shutdown by calling shutdownRouter through the click listener's activity field; the
 * which argument is not checked.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class ShutdownConfirmListener implements DialogInterface.OnClickListener
{
	final ShutdownClickListener listener;
	ShutdownConfirmListener(final ShutdownClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		listener.activity.shutdownRouter();
	}
}
