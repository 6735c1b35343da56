package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class PackageSettingUnlimitedCloseListener implements DialogInterface.OnClickListener
{
	private final PackageSettingActivity activity;

	PackageSettingUnlimitedCloseListener(final PackageSettingActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Any button of this dialog closes the package setting screen; which is ignored.
		this.activity.finish();
	}
}
