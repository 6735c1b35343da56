/*
 * Collects a data allowance from a text field plus an MB/GB unit and returns it to the caller in
 * bytes as "dataValue". The unit button opens SetPackageValueUnitActivity for a result under
 * request code 10, and onActivityResult writes the chosen unit back onto the button. The OK
 * handler reads that button text to choose the multiplier, so the button label is the unit state
 * shared between the two flows.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.BaseActivity;

public class SetPackageValueActivity extends BaseActivity implements View.OnClickListener {
    EditText flowInput;
    /**
     * Last computed byte count, kept between OK presses; it starts at 0.
     */
    private long flowValue;
    Button unitButton;
    /**
     * Request code for the unit picker; onClick and onActivityResult both use the literal 10,
     * which matches this value.
     */
    private final int unitRequestCode;
    TextView okButton;
    TextView cancelButton;

    public SetPackageValueActivity() {
        this.unitRequestCode = 10;
        this.flowValue = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // Screens 480 pixels tall or less get a smaller layout variant.
        if (AppGlobals.screenHeight <= 480) {
            setContentView(R.layout.setpackagevalueactivity_small);
        } else {
            setContentView(R.layout.setpackagevalueactivity);
        }
        getWindow().setLayout(-1, -2);
        getWindow().getAttributes();
        getWindow().setGravity(80);
        this.flowInput = (EditText) findViewById(R.id.flow_eidt);
        this.okButton = (TextView) findViewById(R.id.ok);
        this.cancelButton = (TextView) findViewById(R.id.cancel);
        this.unitButton = (Button) findViewById(R.id.uint_tv);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.unitButton.setOnClickListener(this);
        // The unit starts as GB; onClick reads this text back, so it must stay exactly "MB" or
        // "GB".
        this.unitButton.setText("GB");
        getResources().getStringArray(R.array.flowuint);
        ((EditText) findViewById(R.id.flow_eidt)).addTextChangedListener(new SetPackageValueWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        String unit;
        switch (v.getId()) {
            case R.id.uint_tv:
                Intent intent2 = new Intent(this, SetPackageValueUnitActivity.class);
                // Index passed to the unit picker for pre-checking: 0 for MB, 1 for GB, and 3 if
                // the button shows anything else.
                int i = 3;
                unit = this.unitButton.getText().toString();
                if ("MB".equals(unit)) {
                    i = 0;
                } else if ("GB".equals(unit)) {
                    i = 1;
                }
                intent2.putExtra("uint", i);
                startActivityForResult(intent2, 10);
                break;
            case R.id.ok:
                
                String uint = this.unitButton.getText().toString();
                String flowString = this.flowInput.getText().toString();
                // Empty input, the prompt text itself or a lone "." finish without setResult, so
                // the caller sees a cancelled result.
                if (!flowString.isEmpty()) {
                    if (!flowString.equals(getString(R.string.package_input_info)) && !flowString.equalsIgnoreCase(".")) {
                        // Zero or negative amounts keep the dialog open and show an error on the
                        // field.
                        if (Float.valueOf(flowString).floatValue() <= 0.0f) {
                            showError(this.flowInput, getString(R.string.flow_setting_permission_cannt_zore));
                            return;
                        } else if ("MB".equals(uint)) {
                            // 1048576 bytes per MB. Example: "512" gives 536870912. The cap
                            // 1073741824000 is 1000 × 2^30 bytes, which rejects anything above
                            // 1000 GB.
                            this.flowValue = (long) (1048576.0f * Float.valueOf(flowString).floatValue());
                            if (this.flowValue > 1073741824000L) {
                                showError(this.flowInput, getString(R.string.flow_setting_permission));
                                return;
                            }
                        } else if ("GB".equals(uint)) {
                            // Float multiplier for 2^30 bytes per GB. Example: "2.5" gives about
                            // 2684354560 bytes, and "1000" is the largest whole amount that passes
                            // the same cap.
                            this.flowValue = (long) (1.0737418E9f * Float.valueOf(flowString).floatValue());
                            if (this.flowValue > 1073741824000L) {
                                showError(this.flowInput, getString(R.string.flow_setting_permission));
                                return;
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("dataValue", this.flowValue);
                        setResult(RESULT_OK, intent);
                    }
                }
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.module_a_3_return_btn:
                finish();
                break;
        }
    }

    /**
     * Focuses the field and attaches the message as its inline error.
     */
    private void showError(EditText dataInput, String prompt) {
        dataInput.requestFocus();
        dataInput.setError(prompt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle extras = null;
        if (data != null) {
            extras = data.getExtras();
        }
        String unit;
        switch (requestCode) {
            case 10:
                if (extras != null) {
                    // Maps the picker's row back to a label: 0 is MB, 1 is GB, and any other index
                    // sets a null label.
                    switch (extras.getInt("uint", 0)) {
                        case 0:
                            unit = "MB";
                            break;
                        case 1:
                            unit = "GB";
                            break;
                        default:
                            unit = null;
                            break;
                    }
                    this.unitButton.setText(unit);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
