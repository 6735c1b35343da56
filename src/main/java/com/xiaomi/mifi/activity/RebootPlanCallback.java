/*
 * Sends the result of saving the scheduled reboot to the settings handler after 100 ms. Success
 * posts code 1 and an error posts code 0, the two cases RebootPlanHandler handles.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

// 设置路由器的定时重启状态时的异步执行结果回调处理
class RebootPlanCallback implements ResultCallback<String>
{
	final RebootPlanThread thread;
	RebootPlanCallback (final RebootPlanThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onSuccess2(final String group)
	{
		thread.activity.handler.sendEmptyMessageDelayed(1, 100);
	}

	@Override
	public void onError(final RouterError error)
	{
		thread.activity.handler.sendEmptyMessageDelayed(0, 100);
	}
}
