/*
 * Configures the APN either by picking one of the device's stored APN profiles or by editing the
 * fields by hand. onCreate wires the form and then loads profile data on a background thread
 * behind a non-cancelable progress dialog; fetchApnNameAt and saveApn follow the same pattern.
 * Four choosers (IP version, authentication, select mode and profile name) are launched for result
 * and merged in onActivityResult, and picking a profile starts a detail load for that index. The
 * package-visible helpers parseNameList, showNameAt, applySelectData and applyApnInfo turn loaded
 * data into the form's contents. updateConfirmState decides whether confirm is enabled by
 * comparing the form with the loaded ApnSelectInfo and the received ApnInfo.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.ApnSelectInfo;
import com.xiaomi.mifi.api.RouterApi.ApnInfo;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;

/**
 * 
 * the apn config activity
 * 
 */
public class ModifyApnSelectActivity extends BaseActivity implements
        View.OnClickListener {
	private final String logTag = "ModifyApnSelectActivity";
	ProgressPercentDialog loadingDialog;
	Context context;

    LinearLayout manualSelectLayout;
    private LinearLayout nameChooseLayout;
	LinearLayout defaultNameCaption;
    private LinearLayout userNameLayout;
    private LinearLayout passwordLayout;
    
    EditText apnNameInput;
    EditText apnUserNameInput;
    EditText apnPasswordInput;
    private ToggleButton passwordToggle;
    private View confirmButton;

	private final int ipVersionRequest = 100;
	private final int authRequest = 101;
	private final int modeRequest = 102;
    private final int nameRequest = 103;
	/**
	 * Baseline field values used by updateConfirmState; onCreate replaces it with the ApnInfo from
	 * the intent.
	 */
	ApnInfo apnInfo = new ApnInfo();
    /**
     * Device-side selection state: apnCount, selectMode and selectedIndex are compared against the
     * user's current choices.
     */
    ApnSelectInfo apnSelectState = new ApnSelectInfo();
	String[] apnNames = null;
	/**
	 * Fields of the last %-separated select record, read by position: 0 name label, 1 APN name, 2
	 * auth code, 3 user name, 4 password.
	 */
	private String[] selectData = null;
	/**
	 * 1 means choosing a stored profile; any other value returned by the mode chooser means manual
	 * editing.
	 */
	int selectMode = 0;
	String authChoice = null;
	int ipVersion = 0;
	/**
	 * Index into apnNames of the chosen profile; also sent to the name chooser and used for detail
	 * loads.
	 */
	public int selectedId = 0;
	private int[] ipVersionNames = { R.string.apn_ip_version_v4v6,
			R.string.apn_ip_version_v4, R.string.apn_ip_version_v6 };
	/**
	 * Indexed by the numeric auth code in the select record: 0 none, 1 PAP, 2 CHAP.
	 */
	private int[] authNames = { R.string.apn_user_authentication_none,
			R.string.apn_user_authentication_pap,
			R.string.apn_user_authentication_chap };
	/**
	 * Index 0 is the label shown for select mode 1 and index 1 the label for manual editing.
	 */
	int[] modeNames = { R.string.apn_manual_select,
			R.string.apn_manual_edit };
	Handler handler = new ModifyApnSelectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.modify_apn_select_activity);

		apnInfo = getIntent().getParcelableExtra("mifi_apn_info");
		defaultNameCaption = (LinearLayout) findViewById(R.id.apn_default_name_caption);
		nameChooseLayout = (LinearLayout) findViewById(R.id.apn_name_choose);
		nameChooseLayout.setOnClickListener(this);
		manualSelectLayout = (LinearLayout) findViewById(R.id.apn_manual_select_mode);
        manualSelectLayout.setOnClickListener(this);
		userNameLayout = (LinearLayout) findViewById(R.id.apn_user_name_layout);
		passwordLayout = (LinearLayout) findViewById(R.id.apn_user_password_layout);
		((TextView) findViewById(R.id.module_a_3_return_title))
				.setText(R.string.setting_apn);
		findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);

		findViewById(R.id.apn_ip_version_choose).setOnClickListener(this);
		findViewById(R.id.apn_user_authentication_choose).setOnClickListener(
				this);

        apnNameInput = (EditText) findViewById(R.id.apn_name_id);
        addInputWatcher(apnNameInput);

        apnUserNameInput = (EditText) findViewById(R.id.apn_user_name_id);
        addInputWatcher(apnUserNameInput);

        apnPasswordInput = (EditText) findViewById(R.id.apn_user_password_id);
        passwordToggle = (ToggleButton) findViewById(R.id.apn_user_password_toggle);
        passwordToggle.setChecked(false);
        apnPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addInputWatcher(apnPasswordInput);
		passwordToggle
				.setOnCheckedChangeListener(new ApnSelectPasswordVisibilityListener(
						apnPasswordInput));

        confirmButton = findViewById(R.id.apn_setting_confirm);
        confirmButton.setOnClickListener(new ModifyApnSelectClickListener(this));

        // Called last so that every view field used by the form is assigned before loading starts.
        fetchApnNames();
	}

	/**
	 * Shows a loading dialog and starts loading the apn data on a background
	 * thread.
	 */
	@SuppressWarnings("deprecation")
	private void fetchApnNames() {
		loadingDialog = new ProgressPercentDialog(this);
		loadingDialog.setMessage(getString(R.string.wifi_info_loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		new ApnInfoLoadThread(this).start();
	}

	/**
	 * Shows a progress dialog and saves the apn settings on a background
	 * thread.
	 */
	@SuppressWarnings("deprecation")
	final void saveApn() {
		loadingDialog = new ProgressPercentDialog(this);
		loadingDialog.setMessage(getString(R.string.apn_setting_save));
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		new ApnSelectSaveThread(this).start();
	}

	/**
	 * Loads the details of the profile at index i, passed to the thread as its decimal string (for
	 * example, 2 becomes "2").
	 */
	@SuppressWarnings("deprecation")
	private void fetchApnNameAt(int i) {
		loadingDialog = new ProgressPercentDialog(this);
		loadingDialog.setMessage(getString(R.string.wifi_info_loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		String id = String.valueOf(i);
		new ApnDetailLoadThread(this, id).start();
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
			intent.putExtra("apn_ip_choose", ipVersion);
			startActivityForResult(intent, ipVersionRequest);
			break;
		case R.id.apn_user_authentication_choose:
			intent = new Intent(this, ApnSelectAuthChooseActivity.class);
			intent.putExtra("apn_auth_choose", authChoice);
			// The chooser also receives the current select mode, alongside the current
			// authentication choice.
			intent.putExtra("apn_select_mode", selectMode);
			startActivityForResult(intent, authRequest);
			break;
		case R.id.apn_manual_select_mode:
			intent = new Intent(this, ApnAutoSelectActivity.class);
			intent.putExtra("apn_select_mode", selectMode);
			startActivityForResult(intent, modeRequest);
			break;
		case R.id.apn_name_choose:
			intent = new Intent(this, ApnNameListActivity.class);
			intent.putExtra("apn_name_list", apnNames);
			intent.putExtra("apn_id_selected", selectedId);
			startActivityForResult(intent, nameRequest);
			break;
		default:
			break;
		}
	}

	private void addInputWatcher(EditText input) {
		input.addTextChangedListener(new SelectInputWatcher(this));
	}

    /**
     * When the device reported at least one profile, a changed select mode or a changed profile
     * index enables confirm on its own and skips the field checks; for example, with apnCount 3
     * and stored selectedIndex 1, picking index 2 enables it at once. Otherwise (no profiles, or
     * the same mode and index), the five fields are compared with apnInfo, and confirm is disabled
     * only when all of them match.
     */
    final void updateConfirmState() {
        if (apnSelectState.apnCount > 0) {
            if (apnSelectState.selectMode != selectMode) {
                confirmButton.setEnabled(true);
                return;
            } else {
                boolean isCommon = false;
                if (selectedId != apnSelectState.selectedIndex)
                    isCommon = true;
                if (isCommon) {
                    confirmButton.setEnabled(true);
                    return;
                }
            }
        }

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
	 * Handles the results of the IP version, authentication, select mode and
	 * apn name choosers.
	 * 
	 * @param requestCode
	 *            The choice requestCode identifier.
	 * @param resultCode
	 *            Returns the choice resultCode identifier.
	 * @param data
	 *            An Intent, which can return result data to the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ipVersionRequest:
			if (resultCode == Activity.RESULT_OK) {
				ipVersion = data.getExtras().getInt("apn_ip_choose");
				((TextView) findViewById(R.id.apn_ip_version_body))
						.setText(ipVersionNames[ipVersion]);
                updateConfirmState();
			}
			break;
		case authRequest:
			if (resultCode == Activity.RESULT_OK) {
				authChoice = data.getExtras().getString("apn_auth_choose");
				((TextView) findViewById(R.id.apn_user_authentication_body))
						.setText(authChoice);
                updateConfirmState();
				// Authentication "NONE" needs no credentials, so the user name and password rows
				// are hidden; any other choice shows them.
				if (authChoice.equals("NONE"))
					setUserFieldsVisible(false);
				else
					setUserFieldsVisible(true);
			}
			break;
		case modeRequest:
			if (resultCode == Activity.RESULT_OK) {
				selectMode = data.getExtras().getInt("apn_select_mode");
				// Mode 1 shows the profile-name row and makes the text inputs unfocusable, while
				// other modes show the default-name caption and allow editing.
				if (selectMode == 1) {
					// The profile at selectedId is reloaded unless the name row's text equals the
					// modeNames[0] string.
					if (!((TextView) findViewById(R.id.apn_name_choose_body))
							.getText()
							.toString()
							.equals(getResources().getString(
									modeNames[0]))) {
						fetchApnNameAt(selectedId);
					}
					((TextView) findViewById(R.id.apn_manual_setting_mode))
							.setText(modeNames[0]);
					setManualMode(false);
				} else {
					((TextView) findViewById(R.id.apn_manual_setting_mode))
							.setText(modeNames[1]);
					setManualMode(true);
					updateConfirmState();
				}
			}
			break;
		case nameRequest:
			if (resultCode == Activity.RESULT_OK) {
				selectedId = data.getExtras().getInt("apn_id_selected");
				// An index at or beyond apnCount is neither displayed nor loaded, but selectedId
				// still keeps it and the confirm state is still recomputed.
				if (selectedId < apnSelectState.apnCount) {
					((TextView) findViewById(R.id.apn_name_choose_body))
							.setText(apnNames[selectedId]);
					fetchApnNameAt(selectedId);
				}
                updateConfirmState();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the comma-separated names only when their count equals size: "a,b,c" gives three
	 * names with size 3 but null with size 2. Null data or a size of 0 or less also gives null.
	 * Trailing empty names are dropped by split, so "a,b," counts as 2.
	 */
	String[] parseNameList(String apnListData, int size) {
		String[] names = null;
		Log.d(logTag, "parseApnNameList apnListData =" + apnListData);
		if (apnListData != null && size > 0) {
            names = apnListData.split(",");
            if (names.length != size) {
                names = null;
            }
        }
		return names;
	}

	private String[] parseSelectData(String apnSelectData) {
		String[] data = null;
		Log.d(logTag, "parseApnSelectedData apnSelectData =" + apnSelectData);
		if (apnSelectData != null) {
			// The limit of -1 keeps trailing empty fields, so "n%a%0%%" yields five entries with
			// an empty user name and password, as applySelectData's fixed positions require.
			data = apnSelectData.split("%", -1);
		}
		return data;
	}

	/**
	 * A null list or an index past the end leaves the label unchanged.
	 */
	void showNameAt(String[] names, int i) {
		if (names != null && i < names.length)
			((TextView) findViewById(R.id.apn_name_choose_body))
					.setText(names[i]);
	}

	/**
	 * Fills the form from one %-separated record. Auth codes 0 to 2 set both the label and
	 * authChoice through authNames; a code of 3 or more leaves both unchanged, and the credential
	 * rows then follow whatever authChoice already held. A non-numeric field 2 throws
	 * NumberFormatException from Integer.valueOf.
	 */
	void applySelectData(String apnSelectData) {
		int auth = 0;
		selectData = parseSelectData(apnSelectData);
		if (selectData != null) {
			((TextView) findViewById(R.id.apn_name_choose_body))
					.setText(selectData[0]);
			auth = Integer.valueOf(selectData[2]);
			if (auth < 3) {
				((TextView) findViewById(R.id.apn_user_authentication_body))
						.setText(authNames[auth]);
				authChoice = getResources().getString(authNames[auth]);
			}
			if ("NONE".equals(authChoice))
				setUserFieldsVisible(false);
			else
				setUserFieldsVisible(true);

			apnNameInput.setText(selectData[1]);
			apnUserNameInput.setText(selectData[3]);
			apnPasswordInput.setText(selectData[4]);
            // Recomputes confirm once all three inputs hold the loaded values.
            updateConfirmState();
		}
	}

	/**
	 * Copies a loaded ApnInfo into the form, ipVersion and authChoice. info.ipVersion must be 0 to
	 * 2 because it indexes ipVersionNames. Unlike applySelectData, it does not call
	 * updateConfirmState itself.
	 */
	void applyApnInfo(ApnInfo info) {
		((TextView) findViewById(R.id.apn_ip_version_body))
				.setText(ipVersionNames[info.ipVersion]);
		ipVersion = info.ipVersion;
		((TextView) findViewById(R.id.apn_user_authentication_body))
				.setText(info.authType);
		authChoice = info.authType;
		if (authChoice.equals("NONE"))
			setUserFieldsVisible(false);
		else
			setUserFieldsVisible(true);
		apnNameInput.setText(info.apnName);
		apnUserNameInput.setText(info.userName);
		apnPasswordInput.setText(info.password);
	}

	/**
	 * The method of displaying an error message.
	 * 
	 * @param field
	 *            The apn form field.
	 * @param reason
	 *            The error description string.
	 */
	void showInputError(EditText field, String reason) {
		field.requestFocus();
		field.setError(reason);
	}

	/**
	 * Returns true if the text contains none of the characters % ^ ; < >.
	 */
	final boolean isValidText(String txt) {
		return !txt.toString().contains("%") && !txt.toString().contains("^")
				&& !txt.toString().contains(";")
				&& !txt.toString().contains("<")
				&& !txt.toString().contains(">");
	}

	/**
	 * In list mode (false), the name-chooser row replaces the default-name caption and none of the
	 * three inputs can take focus. Manual mode swaps the two rows, re-enables focus and moves the
	 * cursor to the APN name.
	 */
	void setManualMode(boolean isManual) {
		if (!isManual) {
			defaultNameCaption.setVisibility(View.GONE);
			nameChooseLayout.setVisibility(View.VISIBLE);
		} else {
			nameChooseLayout.setVisibility(View.GONE);
			defaultNameCaption.setVisibility(View.VISIBLE);
		}

		apnNameInput.setFocusable(isManual);
		apnNameInput.setFocusableInTouchMode(isManual);
		apnUserNameInput.setFocusable(isManual);
		apnUserNameInput.setFocusableInTouchMode(isManual);
		apnPasswordInput.setFocusable(isManual);
		apnPasswordInput.setFocusableInTouchMode(isManual);

		if (isManual)
			apnNameInput.requestFocus();
	}

	private void setUserFieldsVisible(boolean isVisible) {
		if (!isVisible) {
			userNameLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.GONE);
		} else {
			userNameLayout.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.VISIBLE);
		}
	}
}
