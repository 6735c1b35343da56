/*
 * Handles the result of the shutdown request. On success it shows a dialog that cannot be
 * cancelled, whose only button is handled by ExitToMainClickListener. On error nothing happens, so
 * the user sees no message.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.dialog.DialogBuilder;

// 关机请求成功后, 提示路由器正在关闭
class ShutdownCallback implements ResultCallback<Void>
{
	final RouterShutdownActivity activity;
	ShutdownCallback (final RouterShutdownActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess2(final Void data)
	{
		new DialogBuilder(activity).
				setTitle(R.string.shutdown_router_closing_title).
				setMessage(R.string.shutdown_router_closing_message).
				setCancelable(false).
				setPositiveButton(R.string.quit_application, new ExitToMainClickListener(this)).
				create().show();
	}

	// 失败时不做处理
	@Override
	public void onError(final RouterError error)
	{
	}
}
