/*
 * Screen for rebooting now or managing a scheduled reboot. onCreate reads the plan state and time
 * from the application's home info, then shows them on a switch and an info line. openTimePicker
 * seeds SetRebootTimeActivity with the stored time under request code 100. onActivityResult
 * formats the returned hour and minute and passes them to savePlan. savePlan shows a
 * non-cancelable progress dialog and starts RebootPlanThread, while RebootPlanHandler is bound to
 * this activity for the results.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.controls.SwitchButton;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;

public class RouterRebootSettingsActivity extends BaseActivity {
	boolean planEnabled = false;
	String planTime = "";
	ProgressPercentDialog progressDialog = null;

	Handler handler = new RebootPlanHandler(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reboot_setting_list);

		findViewById(R.id.module_a_3_return_btn).setOnClickListener(
				new SettingsFinishClickListener(this));

		XMRouterApplication app = ((XMRouterApplication) getApplication());
		// Only a positive state counts as enabled. Zero and negative values show the plan as
		// closed.
		planEnabled = app.getHomeInfo().rebootPlanState >0 ? true : false;
		planTime = app.getHomeInfo().rebootPlanTime;

		findViewById(R.id.reboot_list_now).setOnClickListener(
				new SettingsRebootClickListener(this));

		findViewById(R.id.reboot_list_plan).setOnClickListener(
				new SettingsRebootPlanClickListener(this));

		SwitchButton enableSb = (SwitchButton) findViewById(R.id.reboot_list_plan_enable);
		enableSb.setOnCheckedChangeListener(new RebootPlanCheckedListener(this));
		// setChecked runs after the listener is attached, so any callback SwitchButton fires here
		// goes to RebootPlanCheckedListener.
		enableSb.setChecked(planEnabled);

		TextView planInfoTv = (TextView) findViewById(R.id.reboot_list_plan_info);
		if (planEnabled) {
			planInfoTv.setText(getString(R.string.reboot_plan_open) + " "
					+ planTime);
		} else {
			planInfoTv.setText(getString(R.string.reboot_plan_close));
		}
	}

	final void openTimePicker() {
		Intent intent = new Intent(this, SetRebootTimeActivity.class);
		int hour = 0;
		int minute = 0;
		// An empty time opens the picker at 00:00. A time such as "07:30" splits into hour 7 and
		// minute 30.
		if (!planTime.isEmpty()) {
			String[] x = planTime.split(":");
			if (x[0] != null)
				hour = Integer.valueOf(x[0]);
			if (x[1] != null)
				minute = Integer.valueOf(x[1]);
		}
		intent.putExtra("Hour", hour);
		intent.putExtra("Minute", minute);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle extras;
		int hour;
		int minute;
		switch (requestCode) {
		case 100:
			// A result with no intent or no extras, as on cancel, saves nothing.
			if (data != null) {
				extras = data.getExtras();
			} else {
				extras = null;
			}
			if (extras != null) {
				hour = extras.getInt("Hour");
				minute = extras.getInt("Minute");
				// Zero-pads both parts, so hour 7 and minute 5 become "07:05".
				planTime = String.format("%02d", hour) + ":"
						+ String.format("%02d", minute);
				// The new time is saved with the current enabled flag, so choosing a time does not
				// switch the plan on.
				savePlan(planEnabled, planTime);
			}
			break;
		}
	}

	final void savePlan(boolean enable, String time) {

		progressDialog = new ProgressPercentDialog(this);
		progressDialog.setCancelable(false);
		progressDialog
				.setMessage(getString(R.string.plugin_fangke_save));
		progressDialog.show();
		new RebootPlanThread(this, enable,
				time).start();
	}

}
