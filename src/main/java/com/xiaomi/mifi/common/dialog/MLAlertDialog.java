package com.xiaomi.mifi.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
public class MLAlertDialog extends Dialog implements DialogInterface {
	public MLAlertController controller;
	public Context context;
	public CharSequence items[];
	public int yOffset = 0;
	public DismissCallBack dismissCallBack;

	public interface DismissCallBack {
		void onBeforeDismiss();

		void onAfterDismiss();
	}

	public MLAlertDialog(Context context) {
		this(context, R.style.V5_AlertDialog);
	}

	public MLAlertDialog(Context context, int theme) {
		this(context, theme, Gravity.BOTTOM, 0);
	}

	public MLAlertDialog(Context context, int theme, int gravity, int yOffset) {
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
			dismissCallBack.onBeforeDismiss();
		}
		// 在 super.dismiss() 之前隐藏输入法
		hideSoftInput();
		super.dismiss();
		// Null is checked again because onBeforeDismiss may have cleared or replaced the callback.
		if (dismissCallBack != null) {
			dismissCallBack.onAfterDismiss();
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

	public EditText getEditText() {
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

	public void setDismissCallBack(DismissCallBack callBack) {
		this.dismissCallBack = callBack;
	}

	/**
	 * Collects settings in AlertParams. Nothing reaches a dialog until create().
	 */
	public static class Builder {
		public final MLAlertController.AlertParams params;
		public Context context;

		public Builder(Context context) {
			this.context = context;
			params = new MLAlertController.AlertParams(context);
		}

		public Builder setMessage(CharSequence message) {
			params.message = message;
			return this;
		}

		public Builder setMessageResId(int messageId) {
			// Resource text is resolved immediately with params.context.
			params.message = params.context.getText(messageId);
			return this;
		}

		public Builder setIcon(int icon) {
			params.iconId = icon;
			return this;
		}

		public Builder setTitleResId(int titleId) {
			params.title = params.context.getText(titleId);
			return this;
		}

		public Builder setTitle2(CharSequence title) {
			params.title = title;
			return this;
		}

		public Builder setDismissCallBack(DismissCallBack callBack) {
			this.params.dismissCallBack = callBack;
			return this;
		}

		public Builder setShowTitle(boolean show) {
			this.params.showTitle = show;
			return this;
		}

		public Builder setInputVisible(boolean inputVisible) {
			this.params.inputVisible = inputVisible;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
			params.positiveButtonText = text;
			params.positiveButtonListener = listener;
			return this;
		}

		public Builder setPositiveButtonResId(int textId, OnClickListener listener) {
			params.positiveButtonText = params.context.getText(textId);
			params.positiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButtonResId(int textId, OnClickListener listener) {
			params.negativeButtonText = params.context.getText(textId);
			params.negativeButtonListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			params.cancelable = cancelable;
			return this;
		}

		public MLAlertDialog show2() {
			MLAlertDialog d = create();
			d.show();
			WindowManager.LayoutParams lp = d.getWindow().getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			d.getWindow().setAttributes(lp);
			return d;
		}

		public Builder setOnKeyListener(MLAlertDialog.OnKeyListener onKeyListener) {
			params.onKeyListener = onKeyListener;
			return this;
		}

		public Builder setItems(CharSequence[] items, OnClickListener listener) {
			params.items = items;
			params.onClickListener = listener;
			return this;
		}

		public Builder setView(View view) {
			params.view = view;
			// Clears any padding left over from an earlier setViewWithPadding call.
			params.paddingSpecified = false;
			return this;
		}

		public Builder setViewWithPadding(View view, int padding_left, int padding_top, int padding_right,
				int padding_bottom) {
			params.view = view;
			params.paddingSpecified = true;
			params.paddingLeft = padding_left;
			params.paddingTop = padding_top;
			params.paddingRight = padding_right;
			params.paddingBottom = padding_bottom;
			return this;
		}

		public Builder setInput(String content, boolean single) {
			View view = View.inflate(context, R.layout.ml_alert_dialog_input_view, null);
			// The EditText is touched only when content is non-empty. Null or "" leaves its
			// single-line setting at the layout default. The selection 0..length covers all text,
			// so typing replaces it.
			setViewWithPadding(view, 30, 0, 30, 50);
			if (!TextUtils.isEmpty(content)) {
				EditText text = (EditText) view.findViewById(R.id.input_text);
				text.setSingleLine(single);
				text.setText(content);
				text.setSelection(0, content.length());
			}
			return this;
		}

		public MLAlertDialog create() {
			// Always uses the default theme, bottom gravity and zero yOffset. The Builder's own
			// context is used only for inflating in setInput.
			MLAlertDialog dialog = new MLAlertDialog(params.context);
			dialog.items = this.params.items;
			params.apply(MLAlertDialog.getController(dialog));
			dialog.setCancelable(params.cancelable);
			// Touch-outside cancel is set only for cancelable dialogs, because
			// Dialog.setCanceledOnTouchOutside(true) also makes a dialog cancelable.
			if (params.cancelable) {
				dialog.setCanceledOnTouchOutside(true);
			}
			dialog.setOnCancelListener(params.onCancelListener);
			if (params.onKeyListener != null) {
				dialog.setOnKeyListener(params.onKeyListener);
			}
			dialog.setDismissCallBack(params.dismissCallBack);
			return dialog;
		}
	}

	public static MLAlertController getController(MLAlertDialog dialog) {
		return dialog.controller;
	}

	public void setView(View contentView) {
		controller.setView(contentView);
	}
}
