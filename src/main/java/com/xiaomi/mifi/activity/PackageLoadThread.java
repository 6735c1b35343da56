/*
 * Worker thread that asks routerManager to clear the used package flow, reporting through
 * PackageLoadCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class PackageLoadThread extends Thread
{
	final PackageSettingActivity activity;

	PackageLoadThread(final PackageSettingActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		XMRouterApplication.routerManager.clearPackageFlow(new PackageLoadCallback(this));
	}
}
