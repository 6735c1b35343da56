/*
 * Worker thread that sends the activity's current packageInfo to routerManager.setPackageInfo from
 * its own thread. Mf855JapanLoadCallback receives the result.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class Mf855JapanLoadThread extends Thread
{
	final PackageSettingMF855JapanActivity activity;

	Mf855JapanLoadThread(final PackageSettingMF855JapanActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		XMRouterApplication.routerManager.setPackageInfo(this.activity.packageInfo, new Mf855JapanLoadCallback(this));
	}
}
