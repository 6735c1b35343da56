/*
 * Second link of the chain started by PackageSetThread. It keeps the thread so it can reuse the
 * thread's threshold and type and so the next callback can reach the activity. An error from the
 * first router call posts message 5 after 100 ms, and no correction is sent.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;

class PackageSetStepCallback implements ResultCallback<String>
{
	final PackageSetThread thread;

	PackageSetStepCallback(final PackageSetThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onSuccess2(final String result)
	{
		// 设置上限成功后再校正已用流量
		XMRouterApplication.routerManager.correctPackageFlow(this.thread.threshold, this.thread.type, new PackageCorrectStepCallback(this));
	}

	@Override
	public void onError(final RouterError error)
	{
		this.thread.activity.handler.sendEmptyMessageDelayed(5, 100);
	}
}
