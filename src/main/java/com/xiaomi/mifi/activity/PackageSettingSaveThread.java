/*
 * Worker thread that sends the activity's packageInfo to routerManager.setPackageInfo, reporting
 * through PackageSettingSaveCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class PackageSettingSaveThread extends Thread
{
	final PackageSettingActivity activity;

	PackageSettingSaveThread(final PackageSettingActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		XMRouterApplication.routerManager.setPackageInfo(this.activity.packageInfo, new PackageSettingSaveCallback(this));
	}
}
