/*
 * Password-change form for the router admin. The layout depends on the router type, with the JP
 * variants getting their own. The current-password field is filled from stored preferences and
 * masked. The new and confirm fields each get a text watcher and a visibility toggle, and the
 * confirm button is enabled only while the new password is non-empty. PasswordSubmitClickListener
 * ends in changePassword, which shows a non-cancelable progress dialog and starts
 * PasswordChangeThread. PasswordChangeHandler is bound to this activity, and showFieldError lets
 * callers point the user at a bad field.
 */
package com.xiaomi.mifi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.ui.InputViewUtil;

public class RouterSettingActivity extends BaseActivity {
	EditText currentPwdEditor, newPwdEditor, confirmPwdEditor;
	ToggleButton currentPwdToggle, newPwdToggle, confirmPwdToggle;
	View confirmButton;

	public ProgressPercentDialog progressDialog;

	Handler handler = new PasswordChangeHandler(this);
	

	
	int routerType = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		routerType = (XMRouterApplication.routerManager.getRouterType());
		if (routerType == NetworkModes.MODE_JP || routerType == NetworkModes.MODE_JP_ALT)
			setContentView(R.layout.router_setting_jp);
		else
			setContentView(R.layout.router_setting);

		findViewById(R.id.module_a_3_return_btn).setOnClickListener(
				new SettingFinishClickListener(this));
		TextView titleTv = (TextView) findViewById(R.id.module_a_3_return_title);
		titleTv.setText(R.string.router_setting);

		currentPwdEditor = (EditText) findViewById(R.id.router_setting_current_password_editor);
		currentPwdToggle = (ToggleButton) findViewById(R.id.router_setting_current_password_toggle);
		
		newPwdEditor = (EditText) findViewById(R.id.router_setting_new_password_editor);
		newPwdToggle = (ToggleButton) findViewById(R.id.router_setting_new_password_toggle);
		newPwdToggle.setChecked(false);
		
		confirmPwdEditor = (EditText) findViewById(R.id.router_setting_comfirm_password_editor);
		confirmPwdToggle = (ToggleButton) findViewById(R.id.router_setting_comfirm_password_toggle);
		confirmPwdToggle.setChecked(false);

		confirmButton = findViewById(R.id.router_setting_confirm);
		
		String adminPwd = XMRouterApplication.getPrefs().getString("mifi_admin_pwd", "");
		
		currentPwdEditor.setText(adminPwd);
		// The toggle is set before its listener is attached, so the masked input type on the next
		// line decides what the user first sees.
		currentPwdToggle.setChecked(false);
		currentPwdEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		currentPwdToggle.setOnCheckedChangeListener(new PasswordVisibilityListener3(
				currentPwdEditor));

		// These toggles are set before bindPasswordField attaches their listeners, so no listener
		// fires. The visible-password input type comes from bindPasswordField, not from this
		// state.
		newPwdToggle.setChecked(true);
		confirmPwdToggle.setChecked(true);
		
		bindPasswordField(newPwdToggle, newPwdEditor);
		bindPasswordField(confirmPwdToggle, confirmPwdEditor);
		confirmButton.setOnClickListener(new PasswordSubmitClickListener(this));

		bindCaption(R.id.router_setting_current_password_caption,
				currentPwdEditor);
		bindCaption(R.id.router_setting_new_password_caption, newPwdEditor);
		updateConfirmState();
        }

	private void bindPasswordField(ToggleButton toggle, EditText editor) {
		editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		editor.addTextChangedListener(new PasswordTextWatcher(this));
		toggle.setOnCheckedChangeListener(new PasswordVisibilityListener3(editor));
	}

	/**
	 * Only the new-password field decides this: one character or more enables the button, whatever
	 * the confirm field holds.
	 */
	final void updateConfirmState() {
		confirmButton.setEnabled(
				(newPwdEditor.getText().toString() != null
						&& (newPwdEditor.getText().toString().length() >= 1)));
	}

	/**
	 * When editor-caption is clicked
	 * then the associated editor should be focused,
	 * need to setup caption-clicked-listener
	 */
	private void bindCaption(int captionResId, EditText editor) {
		InputViewUtil.bindFocusOnClick(findViewById(captionResId), editor);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the activity has been told to finish. It drops pending messages 1, 2 and 3 so
		// the handler does not act on a closing screen.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
	}

	void changePassword(String oldPwd, String newPwd) {
		// The null argument means the dialog has no title.
		progressDialog = ProgressPercentDialog.show(
				this, null,
				getString(R.string.router_setting_password_loading));
		progressDialog.setCancelable(false);
		new PasswordChangeThread(RouterSettingActivity.this, oldPwd, newPwd).start();
	}

    /**
     * Focusing first moves the cursor to the field, so the error shows on the field the user is
     * looking at.
     */
    void showFieldError(EditText editor, String error) {
        editor.requestFocus();
        editor.setError(error);
    }
}
