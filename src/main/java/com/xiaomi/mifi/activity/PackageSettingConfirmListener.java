/*
 * Dialog click listener that carries out the clear action through the activity's clearFlowData,
 * whichever button it is attached to.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class PackageSettingConfirmListener implements DialogInterface.OnClickListener
{
	private final PackageSettingActivity activity;

	PackageSettingConfirmListener(final PackageSettingActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		this.activity.clearFlowData();
	}
}
