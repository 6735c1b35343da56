/*
 * Dialog click listener that closes PackageSettingMF855JapanActivity through finish, whatever
 * dialog or button value it receives.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class Mf855JapanExitListener implements DialogInterface.OnClickListener
{
	private final PackageSettingMF855JapanActivity activity;

	Mf855JapanExitListener(final PackageSettingMF855JapanActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		this.activity.finish();
	}
}
