/*
 * Opens the time picker on click only while the scheduled reboot is on; when it is off the click
 * does nothing.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

// 定时重启已开启时, 点击后打开时间选择
class SettingsRebootPlanClickListener implements View.OnClickListener
{
	final RouterRebootSettingsActivity activity;
	SettingsRebootPlanClickListener (final RouterRebootSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.planEnabled)
			activity.openTimePicker();
	}

}
