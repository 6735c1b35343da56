/*
 * Starts the reboot when the confirm control is tapped, then hides that control so it cannot be
 * tapped again. INVISIBLE keeps its space in the layout.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

import com.xiaomi.mifi.R;

// 重启确认按钮的点击事件处理器
// 点击重启确认按钮时, 启动重启过程, 并隐藏确认按钮
class RebootConfirmClickListener implements View.OnClickListener
{
	final RouterRebootActivity activity;
	RebootConfirmClickListener (final RouterRebootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.startReboot();
		activity.findViewById(R.id.setting_reboot_confirm).setVisibility(View.INVISIBLE);
	}
}
