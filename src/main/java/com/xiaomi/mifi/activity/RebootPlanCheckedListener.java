/*
 * Responds to the scheduled reboot switch only when its new state differs from planEnabled, so a
 * setChecked call with the current value does nothing.
 */
package com.xiaomi.mifi.activity;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.xiaomi.mifi.R;

// 定时重启开关切换后, 更新路由器定时重启状态
class RebootPlanCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final RouterRebootSettingsActivity activity;
	RebootPlanCheckedListener (final RouterRebootSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (activity.planEnabled != isChecked)
		{
			activity.planEnabled = isChecked;
			// Turning the switch on shows the stored time at once and opens the time picker
			// instead of saving. Turning it off saves right away and keeps the previous time.
			if (activity.planEnabled)
			{
				TextView textView = (TextView) activity.findViewById(R.id.reboot_list_plan_info);
				textView.setText(activity.getString(R.string.reboot_plan_open) + " " + activity.planTime);
				activity.openTimePicker();
			}
			else
				activity.savePlan(activity.planEnabled, activity.planTime);
		}
	}

}
