/*
 * Calls routerManager.connect with the enabled flag on this thread, leaving ConnectCallback to
 * report back through handler messages 6 and 7.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class  ConnectThread extends Thread
{

	ConnectThread(WanSettingActivity wanSettingActivity, boolean flag)
	{
		activity = wanSettingActivity;
		enabled = flag;
	}
	@Override
	public void run()
	{
		XMRouterApplication.routerManager.connect(enabled, new ConnectCallback(this));
	}
	
	
	final boolean enabled;
	final WanSettingActivity activity;

}
