/*
 * Closes the shutdown screen when the attached view is clicked, with no confirmation.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

// 点击后结束此界面
class ShutdownFinishClickListener implements View.OnClickListener
{
	final RouterShutdownActivity activity;
	ShutdownFinishClickListener (final RouterShutdownActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
