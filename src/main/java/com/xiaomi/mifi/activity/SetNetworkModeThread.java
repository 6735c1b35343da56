/*
 * Sends the chosen network mode to the router with setNetworkMode on this thread;
 * SetNetworkModeCallback reports back through messages 8 and 9.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class  SetNetworkModeThread extends Thread
{

	SetNetworkModeThread(WanSettingActivity wanSettingActivity, int i)
	{
		activity = wanSettingActivity;
		mode = i;
	}

	@Override
	public void run()
	{
		XMRouterApplication.routerManager.setNetworkMode(mode, new SetNetworkModeCallback(this));
	}

	final int mode;
    final WanSettingActivity activity;
}
