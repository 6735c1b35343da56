/*
 * Dialog click listener that runs a new operator query through the activity's queryOperators,
 * whichever button is pressed.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class OperatorChooseDialogListener implements DialogInterface.OnClickListener
{
	private final OperatorChooseSettingActivity activity;

	OperatorChooseDialogListener(final OperatorChooseSettingActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1)
	{
		this.activity.queryOperators();
	}
}
