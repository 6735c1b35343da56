/*
 * Text input for naming a new folder inside a dialog. After inflation it focuses the field,
 * schedules the keyboard and wires the clear button. bind must then be called with the explorer
 * and dialog, since updateConfirmButton and onConfirm use them. The confirm button stays disabled
 * while the name is empty, and onConfirm checks the name step by step before asking the explorer
 * to open it.
 */
package com.xiaomi.mifi.file.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.file.helper.FileUtils;

import java.util.Timer;

public class CreateFolderInputView extends LinearLayout {

	private AppDialog dialog;
	private RouterExplorerView explorerView = null;
	private View clearButton;
	
	public CreateFolderInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CreateFolderInputView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.nameInput = (EditText) this.findViewById(R.id.file_create_folder_input_view_edit);
		this.clearButton = this.findViewById(R.id.file_create_folder_input_view_clear);
		
		this.nameInput.addTextChangedListener(new FolderNameWatcher(this));

		this.nameInput.requestFocus();
		// ShowKeyboardTask runs 200 ms later on the Timer's own thread.
		new Timer().schedule(new ShowKeyboardTask(this), 200);
		
		this.clearButton.setOnClickListener(new ClearTextListener(this));
	}
	
	public void bind(RouterExplorerView explorerView, AppDialog dialog) {
		this.explorerView = explorerView;
		this.dialog = dialog;
		this.updateConfirmButton();
	}
	
	/**
	 * A null positive button is skipped; otherwise it is enabled exactly when the field holds
	 * text.
	 */
	final void updateConfirmButton() {
		Button button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (button != null) {
			if (TextUtils.isEmpty(this.nameInput.getText().toString())) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
		}
	}
	
	/**
	 * True for a name that is exactly one space or that holds any of / \ : * ? " < > |. Example:
	 * "a:b" fails at ':' while "a b" passes.
	 */
	private boolean hasInvalidChars(String name) {
		if (name.equals(" ")) {
			return true;
		}
		String invalidChars = "/\\:*?\"<>|";
		for (int i = 0; i < invalidChars.length(); i++) {
			if (name.indexOf(invalidChars.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}
	
	EditText nameInput;

	/**
	 * Does nothing before bind. Checks run in order and only the first failure is shown: empty,
	 * too long, invalid characters, then a name the explorer already has. Only a name passing all
	 * four lets the dialog dismiss and navigates to it.
	 */
	public void onConfirm(DialogInterface dialog) {
		if (this.explorerView != null) {
			String name = nameInput.getText().toString();
			if (TextUtils.isEmpty(name)) {
				nameInput.setError(getContext().getString(
						R.string.file_menu_create_folder_name_empty));
			} else if (FileUtils.isPathTooLong(name)) {
				nameInput.setError(getContext().getString(
						R.string.file_menu_create_folder_name_too_long));
			} else if (this.hasInvalidChars(name)) {
				nameInput.setError(getContext().getString(
						R.string.file_menu_create_folder_name_invalid));
			} else if (explorerView.hasFileNamed(name)) {
				nameInput.setError(getContext().getString(
						R.string.file_menu_create_folder_name_same));
			} else {
				((AppDialog) dialog).setDismissAllowed(true);
				explorerView.navigateTo(name);
			}
		}
	}

}
