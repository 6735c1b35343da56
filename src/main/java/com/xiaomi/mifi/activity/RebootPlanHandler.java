/*
 * Handles the result of saving the scheduled reboot setting, on the UI thread. Both codes close
 * the progress dialog. Only code 1, success, updates the summary text and records the plan in the
 * application object.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;

// 设置路由器定时重启状态时的消息处理
class RebootPlanHandler extends Handler
{
	final RouterRebootSettingsActivity activity;
	RebootPlanHandler (final RouterRebootSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{

		// 设置定时重启状态成功
		case 1:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			TextView textView = (TextView) activity.findViewById(R.id.reboot_list_plan_info);
			// Reads planEnabled and planTime when the message is handled, using the values the
			// switch listener has already set.
			textView.setText(activity.planEnabled ? activity.getString(R.string.reboot_plan_open) + " " + activity.planTime : activity.getString(R.string.reboot_plan_close));
			((XMRouterApplication) activity.getApplication()).setLoginMode(activity.planEnabled, activity.planTime);
			break;
		// On failure only the dialog closes; planEnabled keeps the value the switch gave it.
		case 0:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			break;
		}
	}
}
