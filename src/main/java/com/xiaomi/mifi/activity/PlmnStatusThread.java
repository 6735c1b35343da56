/*
 * Worker thread that asks routerManager for the PLMN register status on behalf of
 * OperatorChooseSettingActivity, with PlmnStatusCallback handling the reply.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class PlmnStatusThread extends Thread
{
	final OperatorChooseSettingActivity activity;

	PlmnStatusThread(final OperatorChooseSettingActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		XMRouterApplication.routerManager.getPlmnRegisterStatus(new PlmnStatusCallback(this));
	}
}
