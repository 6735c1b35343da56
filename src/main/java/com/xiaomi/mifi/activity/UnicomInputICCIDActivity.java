/*
 * Bottom-sheet prompt for a SIM card id. On OK, a non-empty entry that is not the prompt text
 * itself starts UnicomIioTChargeActivity with it as the "iccid" extra, which sends that activity
 * down its card-id path. OK and Cancel close this prompt in every case.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;

public class UnicomInputICCIDActivity extends BaseActivity implements View.OnClickListener {
    EditText iccidInput;
    TextView okButton;
    TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unicom_iccid_input_activity);

        // Full width, content height, gravity 80 (Gravity.BOTTOM): the prompt sits at the bottom
        // edge like the other picker sheets.
        getWindow().setLayout(-1, -2);

        getWindow().getAttributes();
        getWindow().setGravity(80);

        // Uses the same flow_eidt id as the data-value dialog.
        this.iccidInput = (EditText) findViewById(R.id.flow_eidt);
        this.okButton = (TextView) findViewById(R.id.ok);
        this.cancelButton = (TextView) findViewById(R.id.cancel);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                String iccid = this.iccidInput.getText().toString();
                // Empty input or the unchanged prompt text closes without starting anything.
                if (!iccid.isEmpty()) {
                    if (!iccid.equals(getString(R.string.please_input_iccid_info))) {
                        Intent intent = new Intent(this, UnicomIioTChargeActivity.class);
                        intent.putExtra("iccid", iccid);
                        startActivity(intent);
                    }
                }
                // Runs whether or not the charge page was started, so this prompt never stays on
                // the back stack.
                finish();
                break;
            case R.id.module_a_3_return_btn:
                finish();
                break;
        }
    }
}
