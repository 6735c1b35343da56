/*
 * Runs routerManager.applyWan with the enabled flag on this thread; the outcome reaches
 * WanSettingActivity only through ApplyWanCallback's handler messages 2 and 3.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class  ApplyWanThread extends Thread
{

	ApplyWanThread(WanSettingActivity wanSettingActivity, boolean flag)
	{
		activity = wanSettingActivity;
		enabled = flag;
	}
	@Override
	public void run()
	{
		XMRouterApplication.routerManager.applyWan(enabled, new ApplyWanCallback(this));
	}


	final boolean enabled;
    final WanSettingActivity activity;
}
