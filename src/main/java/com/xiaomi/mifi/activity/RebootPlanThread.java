/*
 * Sends the scheduled reboot setting to the router on a background thread. The field ssid becomes
 * setRebootPlan's second argument, and RebootPlanCallback reports the result.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class RebootPlanThread extends Thread
{
	final RouterRebootSettingsActivity activity;
	final boolean enabled;
	final String  ssid;
	RebootPlanThread (final RouterRebootSettingsActivity activity, final boolean enabled, final String ssid)
	{
		this.activity = activity;
		this.enabled = enabled;
		this.ssid = ssid;
	}
	@Override
	public void run()
	{
		XMRouterApplication.routerManager.setRebootPlan(enabled, ssid, new RebootPlanCallback(this));
	}
}
