/*
 * Turns the result of an asynchronous request into messages for the handler of the holder thread's
 * activity. Success posts code 2 and failure posts code 3, each after 100 ms.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

// 异步请求的结果反馈事件处理器, 成功或失败时向界面发送消息
class HostRefreshCallback implements ResultCallback<String>
{
	final ApnLoadThread holder;
	HostRefreshCallback (final ApnLoadThread holder)
	{
		this.holder = holder;
	}

	@Override
	public void onSuccess2(final String apnJSON)
	{
		holder.activity.handler.sendEmptyMessageDelayed(2, 100);
	}

	@Override
	public void onError(final RouterError error)
	{
		holder.activity.handler.sendEmptyMessageDelayed(3, 100);
	}
}
