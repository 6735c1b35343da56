/*
 * Handles the result of the reboot request. On success it clears AppGlobals.rebootPending and
 * replaces any queued code 1 with a new one, which starts reconnection. On error it drops code 1
 * and posts code 4, which RebootHandler treats as closing the screen.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.AppGlobals;

// 发送重启请求后, 异步执行结果的反馈事件处理器
class RebootRequestCallback implements ResultCallback<Void>
{
	final RouterRebootActivity activity;
	RebootRequestCallback (final RouterRebootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess2(final Void data)
	{
		AppGlobals.rebootPending = false;
		activity.handler.removeMessages(1);
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(final RouterError error)
	{
		activity.handler.removeMessages(1);
		activity.handler.sendEmptyMessage(4);
	}
}
