/*
 * Posted by ReconnectUiCallback.onReconnected to call showSuccess on the activity 5000 ms later.
 */
package com.xiaomi.mifi.activity;

class ReconnectRunnable implements Runnable
{

	ReconnectRunnable(ReconnectUiCallback reconnectuicallback)
	{
		owner = reconnectuicallback;
	}

	@Override
	public void run()
	{
		owner.activity.showSuccess();
	}

	final ReconnectUiCallback owner;
}
