/*
 * Click listener that closes WiFi2DBarcodeActivity by calling finish, keeping no state besides the
 * activity reference.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class CloseBarcodeListener implements View.OnClickListener
{
	CloseBarcodeListener(WiFi2DBarcodeActivity wifi2dBarcodeActivity)
	{
		activity = wifi2dBarcodeActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}

	final WiFi2DBarcodeActivity activity;
}
