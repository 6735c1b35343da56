/*
 * Done button of WifiReconnectActivity: it reports to the caller through the activity result and
 * then closes. The connected flag it reads is set to true in ReconnectUiCallback.onReconnected.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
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
			// RESULT_OK or RESULT_CANCELED, chosen by whether the reconnect succeeded.
			activity.setResult(Activity.RESULT_OK);
		} else
		{
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}

	final WifiReconnectActivity activity;
}
