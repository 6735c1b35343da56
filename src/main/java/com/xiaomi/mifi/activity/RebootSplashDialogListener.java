/*
 * Resets the app flow after a successful reboot. It broadcasts the "finish" action so receivers of
 * it can close their screens, then opens SplashActivity with NEW_TASK and CLEAR_TOP and finishes
 * the reboot screen.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.application.AppGlobals;

// 通知其他界面结束, 回到启动界面
class RebootSplashDialogListener implements DialogInterface.OnClickListener
{
	final RebootHandler handler;
	RebootSplashDialogListener(final RebootHandler handler)
	{
		this.handler = handler;

	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppGlobals.getApplication().sendBroadcast(new Intent("finish"));
		Intent intent = new Intent(handler.activity, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		handler.activity.startActivity(intent);
		handler.activity.finish();
	}
}
