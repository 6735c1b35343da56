/*
 * Closes the router settings screen on click; nothing is saved first.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class SettingFinishClickListener implements View.OnClickListener
{
	final RouterSettingActivity activity;
	SettingFinishClickListener (final RouterSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
