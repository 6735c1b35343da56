/*
 * Date picker shown as a full-width window at the bottom of the screen. It is seeded from the
 * launching intent's Year, Month and Day extras, each defaulting to 0, and
 * SetPackageDatePickedListener receives the picker's changes. OK returns the year, month and day
 * fields as a RESULT_OK result. Cancel and back finish without setting a result, so the caller
 * sees RESULT_CANCELED.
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
import com.xiaomi.mifi.common.widget.DatePicker;

public class SetPackageDateActivity extends BaseActivity implements View.OnClickListener {
	TextView okButton;
	TextView cancelButton;
	private DatePicker datePicker;
	int year, month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpackage_date_activity);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().getAttributes();

		getWindow().setGravity(Gravity.BOTTOM);
		
		// The launching intent must carry an extras bundle, because getExtras() is dereferenced
		// directly.
		year = getIntent().getExtras().getInt("Year", 0);
		month = getIntent().getExtras().getInt("Month", 0);
		day = getIntent().getExtras().getInt("Day", 0);
		
		datePicker = (DatePicker) findViewById(R.id.datechoose);
		datePicker.init(year, month, day,
				new SetPackageDatePickedListener(this));

		okButton = (TextView) findViewById(R.id.ok);
		cancelButton = (TextView) findViewById(R.id.cancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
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
			// Returns whatever the fields hold at this moment. They start as the values passed in.
			intent.putExtra("Year", year);
			intent.putExtra("Month", month);
			intent.putExtra("Day", day);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	
}
