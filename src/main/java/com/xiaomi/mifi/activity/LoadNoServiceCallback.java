/*
 * Stores the router's no-service value in settings.noService, then posts message 4 so WanHandler
 * sets the switch from it; an error posts 5 and leaves the setting unchanged.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.IntHolder;
import com.xiaomi.mifi.api.ResultCallback;

class LoadNoServiceCallback implements ResultCallback<IntHolder>
{

	LoadNoServiceCallback(WanSettingActivity wanSettingActivity)
	{
		activity = wanSettingActivity;
	}

	@Override
	public void onSuccess2(IntHolder intholder)
	{
        // Any nonzero value, for example 1 or -1, counts as true; only 0 gives false.
        if(intholder.value == 0)
        {
            activity.settings.noService = false;
        } else
        {
            activity.settings.noService = true;
        }
        activity.handler.sendEmptyMessageDelayed(0x4, 100L);
	}

	@Override
	public void onError(RouterError routerError)
	{
		activity.handler.sendEmptyMessageDelayed(0x5, 100L);
	}

	final WanSettingActivity activity;
}
