/*
 * Closes the scheduled reboot settings screen when the attached view is clicked, with no checks.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

// 点击后结束此界面
class SettingsFinishClickListener implements View.OnClickListener
{
	final RouterRebootSettingsActivity activity;
	SettingsFinishClickListener (final RouterRebootSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
