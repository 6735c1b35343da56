/*
 * First step of a shutdown: a click shows a confirmation dialog. OK goes to
 * ShutdownConfirmListener, which calls shutdownRouter on the activity held here. Cancel has no
 * listener.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.DialogBuilder;

// 关机按钮点击监听, 弹出关机确认对话框
class ShutdownClickListener implements View.OnClickListener
{
	final RouterShutdownActivity activity;
	ShutdownClickListener (final RouterShutdownActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		new DialogBuilder(activity).
				setTitle(R.string.common_hint).
				setMessage(R.string.shutdown_router_confirm_message).
				setPositiveButton(R.string.ok_button, new ShutdownConfirmListener(this)).
				setNegativeButton(R.string.cancel, null).
				create().show();
	}
}
