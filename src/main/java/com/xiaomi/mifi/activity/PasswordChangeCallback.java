/*
 * Sends the router's answer to a password change back to the settings screen's handler, 100 ms
 * later. Success posts code 2 and an error posts code 3, the codes PasswordChangeHandler treats as
 * success and failure.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

// 修改路由器密码时的异步执行后的结果反馈事件处理器
class PasswordChangeCallback implements ResultCallback<String> {
	final PasswordChangeThread thread;
	PasswordChangeCallback(final PasswordChangeThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onSuccess2(final String group) {
		thread.activity.handler.sendEmptyMessageDelayed(2, 100);
	}

	@Override
	public void onError(final RouterError error) {
		thread.activity.handler.sendEmptyMessageDelayed(3, 100);
	}
}
