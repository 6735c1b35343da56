/*
 * Dialog click listener that finishes PackageSettingActivity and ignores both click arguments.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class PackageSettingFinishListener implements DialogInterface.OnClickListener
{
	private final PackageSettingActivity activity;

	PackageSettingFinishListener(final PackageSettingActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1)
	{
		this.activity.finish();
	}
}
