/*
 * Edits one APN entry (name, user name, password, IP version and authentication type), starting
 * from an ApnInfo received in the intent under "mifi_apn_info". IP version and authentication are
 * picked in chooser screens launched for result; onActivityResult writes each answer into its body
 * TextView and into ipVersion or authChoice. Text watchers and chooser results call
 * updateConfirmState, which enables the confirm button while any field differs from the received
 * ApnInfo. saveApn shows a non-cancelable progress dialog and then hands the save to a background
 * thread.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.RouterApi.ApnInfo;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;

/**
 * 
 * the sim apn config activity
 * 
 */
public class ModifyApnActivity extends BaseActivity implements
        View.OnClickListener {
	ProgressPercentDialog loadingDialog;
	Context context;

    EditText apnNameInput;
    EditText apnUserNameInput;
    EditText apnPasswordInput;
    private ToggleButton passwordToggle;
    private View confirmButton;

	/**
	 * The two request codes let onActivityResult tell the IP version chooser's answer from the
	 * authentication chooser's.
	 */
	private final int ipVersionRequest = 100;
	private final int authRequest = 101;
    ApnInfo apnInfo = new ApnInfo();
    String authChoice = null;
    int ipVersion = 0;
	/**
	 * Indexed by IP version code: 0 is v4v6, 1 is v4 and 2 is v6. The same code travels in the
	 * "apn_ip_choose" extra and in ApnInfo.ipVersion, so any code outside 0..2 cannot be shown.
	 */
	int[] ipVersionNames = { R.string.apn_ip_version_v4v6,
			R.string.apn_ip_version_v4, R.string.apn_ip_version_v6 };
	Handler handler = new ModifyApnHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.modify_apn_activity);

        // Replaces the default-constructed ApnInfo from the field initializer; its fields become
        // the baseline that updateConfirmState compares against.
        apnInfo = getIntent().getParcelableExtra("mifi_apn_info");
		((TextView) findViewById(R.id.module_a_3_return_title))
				.setText(R.string.setting_apn);
		findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);

        findViewById(R.id.apn_ip_version_choose).setOnClickListener(this);
        findViewById(R.id.apn_user_authentication_choose).setOnClickListener(this);

        apnNameInput = (EditText) findViewById(R.id.apn_name_id);
        addInputWatcher(apnNameInput);

        apnUserNameInput = (EditText) findViewById(R.id.apn_user_name_id);
        addInputWatcher(apnUserNameInput);

        apnPasswordInput = (EditText) findViewById(R.id.apn_user_password_id);
        passwordToggle = (ToggleButton) findViewById(R.id.apn_user_password_toggle);
        passwordToggle.setChecked(false);
        // The field starts masked to match the toggle's unchecked state set just above; the toggle
        // listener changes visibility from then on.
        apnPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addInputWatcher(apnPasswordInput);
		passwordToggle
				.setOnCheckedChangeListener(new PasswordVisibilityListener(
						apnPasswordInput));

        confirmButton = findViewById(R.id.apn_setting_confirm);
        confirmButton.setOnClickListener(new ModifyApnClickListener(this));

        // Posts an empty message with what 0 to the handler 100 ms after the views are set up.
        handler.sendEmptyMessageDelayed(0, 100);
	}

	/**
	 * Shows a progress dialog and saves the apn settings on a background thread.
	 */
	@SuppressWarnings("deprecation")
	final void saveApn() {
		loadingDialog = new ProgressPercentDialog(this);
		loadingDialog.setMessage(getString(R.string.apn_setting_save));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		new ModifyApnSaveThread(this).start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.module_a_3_return_btn:
			finish();
			break;
		case R.id.apn_ip_version_choose:
			intent = new Intent(this, ApnSettingIpChooseActivity.class);
			// Hands the current IP version code to the chooser, which returns its pick under the
			// same key.
			intent.putExtra("apn_ip_choose", ipVersion);
			startActivityForResult(intent, ipVersionRequest);
			break;
		case R.id.apn_user_authentication_choose:
            intent = new Intent(this, ApnSettingAuthChooseActivity.class);
            intent.putExtra("apn_auth_choose", authChoice);
            startActivityForResult(intent, authRequest);
            break;
		default:
			break;
		}
	}

	private void addInputWatcher(EditText input) {
		input.addTextChangedListener(new ApnInputWatcher(this));
	}

    /**
     * Checks name, user name, password, IP version label and authentication label in that order,
     * enables confirm at the first difference, and disables it only when all five match. The IP
     * version is compared as displayed text against the string for the baseline code: with
     * baseline code 1, the body must read the v4 string, so picking v4v6 (0) enables the button.
     * Authentication compares the body text directly with apnInfo.authType.
     */
    final void updateConfirmState() {
        if (!apnNameInput.getText().toString().equals(apnInfo.apnName)) {
            confirmButton.setEnabled(true);
        } else if (!apnUserNameInput.getText().toString().equals(apnInfo.userName)) {
            confirmButton.setEnabled(true);
        } else if (!apnPasswordInput.getText().toString().equals(apnInfo.password)) {
            confirmButton.setEnabled(true);
        } else if (!((TextView) findViewById(R.id.apn_ip_version_body))
                .getText().toString()
                .equals(getResources().getString(ipVersionNames[apnInfo.ipVersion]))) {
            confirmButton.setEnabled(true);
        } else if (!((TextView) findViewById(R.id.apn_user_authentication_body))
                .getText().toString().equals(apnInfo.authType)) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

	/**
	 * Handles the results of the IP version and authentication choosers.
	 * 
	 * @param requestCode The choice requestCode identifier.
	 * @param resultCode Returns the choice resultCode identifier.
	 * @param data An Intent, which can return result data to the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ipVersionRequest:
			if (resultCode == Activity.RESULT_OK) {
				// The returned code is used as an index into ipVersionNames, so the chooser must
				// return 0, 1 or 2.
				ipVersion = data.getExtras().getInt("apn_ip_choose");
				((TextView) findViewById(R.id.apn_ip_version_body))
						.setText(ipVersionNames[ipVersion]);
				updateConfirmState();
			}
            break;
        case authRequest:
            if (resultCode == Activity.RESULT_OK) {
                // The chosen string is displayed as returned, and updateConfirmState compares that
                // same text with apnInfo.authType.
                authChoice = data.getExtras().getString("apn_auth_choose");
                ((TextView) findViewById(R.id.apn_user_authentication_body))
                        .setText(authChoice);
                updateConfirmState();
            }
			break;
		default:
			break;
		}
	}

	/**
	 * The method of displaying an error message.
	 * 
	 * @param field The apn form field.
	 * @param reason The error description string.
	 */
	final void showInputError(EditText field, String reason) {
		// Focus is moved first so the error indicator appears on the field that failed.
		field.requestFocus();
		field.setError(reason);
	}

	/**
	 * Returns true if the text contains none of the characters % ^ ; < >.
	 */
	boolean isValidText(String txt) {
		// Each check is a plain substring search; for example "net;1" fails on the semicolon,
		// while "net-1" passes.
		return !txt.toString().contains("%") && !txt.toString().contains("^")
				&& !txt.toString().contains(";")
				&& !txt.toString().contains("<")
				&& !txt.toString().contains(">");
	}
}
