/*
 * Picker for a day of the month, shown as a full-width window at the bottom of the screen. It
 * reads the starting day from the "Day" extra, shows it two-digit padded on a wrapping 1–31 wheel,
 * and reports changes to SetPackagePaymentDateListener. OK returns the day field as a RESULT_OK
 * result, and Cancel finishes without one.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.widget.NumberPicker;

public class SetPackagePaymentDateActivity extends BaseActivity implements View.OnClickListener {
	TextView okButton;
	TextView cancelButton;
	private NumberPicker dayPicker;
	int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpackage_paymentdate_activity);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().getAttributes();

		getWindow().setGravity(Gravity.BOTTOM);
		
		day = getIntent().getExtras().getInt("Day", 1);
		// The picker's minimum is 1, so a stored 0 is moved to 1 before it is used.
		if (day == 0) {
			day = 1;
		}
		
		dayPicker = (NumberPicker) findViewById(R.id.day);
		// Pads single digits, so 5 shows as "05".
		dayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
		
		(dayPicker).setOnLongPressUpdateInterval(100);
		
		// Created before the range and starting value are set, so setup changes go through this
		// listener too, if NumberPicker reports them.
		SetPackagePaymentDateListener dayPickerChanged = new SetPackagePaymentDateListener(this);
		(dayPicker).setOnValueChangedListener(dayPickerChanged);
		
		(dayPicker).setDisplayedValues(null);
		(dayPicker).setMinValue(1);
		(dayPicker).setMaxValue(31);
		(dayPicker).setWrapSelectorWheel(true);
		(dayPicker).setValue(day);
		
		okButton = (TextView) findViewById(R.id.ok);
		cancelButton = (TextView) findViewById(R.id.cancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			intent = new Intent();
			// Returns the day field. If the listener never updates it, this is the starting day.
			intent.putExtra("Day", day);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
}
