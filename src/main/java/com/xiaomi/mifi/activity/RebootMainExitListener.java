/*
 * Holds the reboot activity directly and follows the same exit path as the dialog listeners.
 * RouterMainActivity is reused through CLEAR_TOP, which removes the activities above it, and
 * receives EXIT set to true before this screen finishes.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

// 点击退出程序按钮时的响应, 结束此界面, 回到路由器主界面
class RebootMainExitListener implements DialogInterface.OnClickListener
{
	final RouterRebootActivity activity;
	RebootMainExitListener (final RouterRebootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(activity.getApplicationContext(), RouterMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
