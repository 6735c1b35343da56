/*
 * Saves the no-service switch: settings.noService changes and saveDataRoaming runs only when the
 * new state differs, so WanHandler message 4 setting the switch to the loaded value saves nothing.
 */
package com.xiaomi.mifi.activity;

import android.widget.CompoundButton;

class  NoServiceSwitchListener  implements CompoundButton.OnCheckedChangeListener
{

	 NoServiceSwitchListener(WanSettingActivity wanSettingActivity)
	{
		activity = wanSettingActivity;
	}
	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean boolean1)
    {
        if(activity.settings.noService != boolean1)
        {
            activity.settings.noService = boolean1;
            activity.saveDataRoaming(boolean1);
        }
    }

	final WanSettingActivity activity;
}
