/*
 * Closes the reboot screen when the attached view is clicked, with no further checks.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

// 点击后结束此界面
class RebootFinishClickListener implements View.OnClickListener
{
	final RouterRebootActivity activity;
	RebootFinishClickListener (final RouterRebootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
