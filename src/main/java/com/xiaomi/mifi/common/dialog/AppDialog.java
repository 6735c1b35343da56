package com.xiaomi.mifi.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.xiaomi.mifi.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog that hands content, buttons and key handling to MLAlertController. It sits at the bottom
 * of the screen by default and raises the soft keyboard when the controller has an EditText input
 * view.
 */
public class AppDialog extends Dialog implements DialogInterface {
	public MLAlertController controller;
	public Context context;
	public CharSequence items[];
	public int yOffset = 0;
	public DialogActionListener dismissCallBack;
	// Buttons and list items close the dialog after their listener unless this is false.
	public boolean autoDismiss = true;

	public AppDialog(Context context) {
		this(context, R.style.V5_AlertDialog);
	}

	public AppDialog(Context context, int theme) {
		this(context, theme, Gravity.BOTTOM, 0);
	}

	public AppDialog(Context context, int theme, int gravity, int yOffset) {
		super(context, theme);
		// getWindow() is usable here because super(context, theme) has already run. The gravity
		// goes to the controller, while yOffset is applied to the window in show().
		controller = new MLAlertController(context, this, getWindow(), gravity);
		this.context = context;
		this.yOffset = yOffset;
	}

	@Override
	public void dismiss() {
		if (dismissCallBack != null) {
			dismissCallBack.beforeDismissCallBack();
		}
		// 在 super.dismiss() 之前隐藏输入法
		hideSoftInput();
		super.dismiss();
		// Null is checked again because beforeDismissCallBack may have cleared or replaced the callback.
		if (dismissCallBack != null) {
			dismissCallBack.afterDismissCallBack();
			dismissCallBack.onDismiss();
		}
	}

	/** 关闭打开的输入法 */
	public final void hideSoftInput() {
		View focusView = controller.getInputView();
		if (focusView != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}

	public EditText getInputView() {
		// Returns null when there is no input view. It throws ClassCastException if the input view
		// is not an EditText.
		return (EditText) controller.getInputView();
	}

	public void onCreate(Bundle savedInstanceState) {
		controller.installContent();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller sees every key first. Returning true consumes the event before Dialog's
		// own handling.
		if (controller.onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (controller.onKeyUp(keyCode, event))
			return true;
		else
			return super.onKeyUp(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
		// Window attributes are set after super.show(), so yOffset, full width and wrapped height
		// take effect on the window now showing.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.y = yOffset;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		if (dismissCallBack != null) {
			dismissCallBack.onShow();
		}
		showSoftInput2();
	}

	public Button getButton(int whichButton) {
		return controller.getButton(whichButton);
	}

	/** 设置是否可输入。 */
	public void setInputMode(boolean isInputMode) {
		// Passing false does not hide an input that is already shown. Only true calls showInput().
		controller.setInputMode(isInputMode);
		if (isInputMode) {
			controller.showInput();
		}
	}

	/** 弹出输入法软键盘 */
	public final void showSoftInput2() {
		// Only an EditText input view gets the keyboard. Anything else, including null, returns
		// without scheduling a timer.
		if (controller.getInputView() == null || !(controller.getInputView() instanceof EditText)) {
			return;
		}
		// The request runs 200 ms later on the Timer's own thread, after show() has returned.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Flag value 2 is InputMethodManager.SHOW_FORCED.
				inputManager.showSoftInput(controller.getInputView(), 2);
			}
		}, 200);
	}

	public void setTitle(CharSequence title) {
		// The title goes to both the window and the controller. setTitleResId below updates only
		// the controller.
		super.setTitle(title);
		controller.setTitle(title);
	}

	public void setTitleResId(int resId) {
		controller.setTitleResId(resId);
	}

	public void setDismissCallBack(DialogActionListener callBack) {
		this.dismissCallBack = callBack;
	}

	/** true closes the dialog now; false keeps it open after button clicks. */
	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
		if (autoDismiss && isShowing()) {
			dismiss();
		}
	}

	public void setDismissAllowed(boolean allowed) {
		setAutoDismiss(allowed);
	}

	public void dismiss(boolean force) {
		if (force || autoDismiss) {
			dismiss();
		}
	}

	public void dismissDialog(boolean force) {
		dismiss(force);
	}

	public void setProgress(int progress) {
		controller.setProgress(progress);
	}

	public static MLAlertController getController(AppDialog dialog) {
		return dialog.controller;
	}

	public void setView(View contentView) {
		controller.setView(contentView);
	}
}
