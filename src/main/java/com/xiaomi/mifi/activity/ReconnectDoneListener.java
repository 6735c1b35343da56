package com.xiaomi.mifi.activity;

import android.view.View;

class ReconnectDoneListener implements View.OnClickListener
{
	ReconnectDoneListener(WifiReconnectActivity wifireconnectactivity)
	{
		activity = wifireconnectactivity;
	}

	@Override
	public void onClick(View view)
	{
		if(activity.connected)
		{
			// -1 is RESULT_OK and 0 is RESULT_CANCELED, chosen by whether the reconnect succeeded.
			activity.setResult(-1);
		} else
		{
			activity.setResult(0);
		}
		activity.finish();
	}

	final WifiReconnectActivity activity;
}
