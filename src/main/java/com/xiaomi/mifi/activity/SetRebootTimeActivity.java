/*
 * Lets the user choose a daily reboot time on two wheel pickers and returns it as "Hour" and
 * "Minute" extras. The fields start from the incoming extras, and each picker gets a listener
 * built around this activity. confirm() sends back whatever hour and minute the fields hold when
 * OK is pressed. Cancel and Back finish without a result.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.widget.NumberPicker;

public class SetRebootTimeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current hour, 0 to 23, seeded from the "Hour" extra and returned by confirm().
     */
    int hour;
    /**
     * Current minute, 0 to 59, seeded from the "Minute" extra and returned by confirm().
     */
    int minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NumberPicker Hour;
        NumberPicker Minute;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setreboot_time_activity);

        getWindow().setLayout(-1, -2);

        getWindow().getAttributes();
        getWindow().setGravity(80);

        this.hour = getIntent().getExtras().getInt("Hour", 0);
        this.minute = getIntent().getExtras().getInt("Minute", 0);

        Hour = (NumberPicker) findViewById(R.id.Hour);
        Minute = (NumberPicker) findViewById(R.id.Minute);
        Hour.setFormatter(NumberPicker.a);
        // Holding a picker steps its value every 100 ms.
        Hour.setOnLongPressUpdateInterval(100L);
        Hour.setOnValueChangedListener(new SetRebootTimeHourListener(this));

        Hour.setDisplayedValues(null);
        // Range 0 to 23 with wrapping, so scrolling past 23 returns to 0.
        Hour.setMinValue(0);
        Hour.setMaxValue(23);
        Hour.setWrapSelectorWheel(true);

        Hour.setValue(this.hour);

        Minute.setFormatter(NumberPicker.a);
        Minute.setOnLongPressUpdateInterval(100L);
        Minute.setOnValueChangedListener(new SetRebootTimeMinuteListener(this));
        Minute.setDisplayedValues(null);
        // Range 0 to 59 with wrapping, so 59 rolls over to 0.
        Minute.setMinValue(0);
        Minute.setMaxValue(59);
        Minute.setWrapSelectorWheel(true);
        Minute.setValue(this.minute);

        TextView btnOk = (TextView) findViewById(R.id.ok);
        btnOk.setOnClickListener(this);

        TextView btnCancel = (TextView) findViewById(R.id.cancel);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // cancel() already calls finish() without setting a result, so the caller receives a
        // cancelled result.
        cancel();
        super.onBackPressed();
    }

    /**
     * Sends both fields back with RESULT_OK and closes.
     */
    private void confirm() {
        Intent intent = new Intent();
        intent.putExtra("Hour", this.hour);
        intent.putExtra("Minute", this.minute);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void cancel() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.ok:
                confirm();
                break;
        }
    }
}
