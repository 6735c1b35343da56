/*
 * Saves the roaming switch state: settings.roaming is updated and saveRoamingSetting is called
 * only when the new state differs, so setting the switch to the already loaded value saves nothing
 * again.
 */
package com.xiaomi.mifi.activity;

import android.widget.CompoundButton;

//UI 漫游自动上网switch切换监听事件
class AutoSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean boolean1)
	{
		if (activity.settings.roaming != boolean1)
		{
			activity.settings.roaming = boolean1;
			activity.saveRoamingSetting(boolean1);
		}
	}

	AutoSwitchListener(WanSettingActivity wanSettingActivity)
	{
		activity = wanSettingActivity;
	}

	final WanSettingActivity activity;
}
