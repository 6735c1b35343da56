/*
 * Click handler that checks the form, hides the soft keyboard and asks for confirmation; only the
 * dialog's OK button, through DisableAndRetryListener, goes on with the change.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.DialogBuilder;

// 保存wifi设置入口
class  SaveConfirmListener implements View.OnClickListener
{

	SaveConfirmListener(WifiSettingActivity wifiSettingActivity)
	{
		activity = wifiSettingActivity;
	}

	@Override
	public void onClick(View view)
	{
		// isInputValid alone decides whether anything happens; when it returns false, no keyboard
		// change or dialog follows.
		if(!activity.isInputValid())
		{
			return;
		}
		//输入框键盘管理类
		InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while the input method is active, using the window token of
		// wifi24Name.
		if(inputmethodmanager.isActive())
		{
			inputmethodmanager.hideSoftInputFromWindow(activity.wifi24Name.getWindowToken(), 2);
		}
		(new DialogBuilder(activity)).setTitle(R.string.common_hint).setMessage(R.string.wifi_turnoff_prompt).setPositiveButton(R.string.ok_button, new DisableAndRetryListener(this)).setNegativeButton(R.string.cancel, null).create().show();
	}

	final WifiSettingActivity activity;
}
