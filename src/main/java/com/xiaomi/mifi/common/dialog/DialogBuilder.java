package com.xiaomi.mifi.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.xiaomi.mifi.R;

/**
 * Collects settings in AlertParams. Nothing reaches a dialog until create().
 */
public class DialogBuilder {
	public final MLAlertController.AlertParams params;
	public Context context;

	public DialogBuilder(Context context) {
		this.context = context;
		params = new MLAlertController.AlertParams(context);
	}

	public DialogBuilder setMessage(CharSequence message) {
		params.message = message;
		return this;
	}

	public DialogBuilder setMessage(int messageId) {
		// Resource text is resolved immediately with params.context.
		params.message = params.context.getText(messageId);
		return this;
	}

	public DialogBuilder setIcon(int icon) {
		params.iconId = icon;
		return this;
	}

	public DialogBuilder setTitle(int titleId) {
		params.title = params.context.getText(titleId);
		return this;
	}

	public DialogBuilder setTitle(CharSequence title) {
		params.title = title;
		return this;
	}

	public DialogBuilder setDialogListener(DialogActionListener callBack) {
		this.params.dismissCallBack = callBack;
		return this;
	}

	public DialogBuilder setShowTitle(boolean show) {
		this.params.showTitle = show;
		return this;
	}

	public DialogBuilder setInputVisible(boolean inputVisible) {
		this.params.inputVisible = inputVisible;
		return this;
	}

	public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.positiveButtonText = text;
		params.positiveButtonListener = listener;
		return this;
	}

	public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		params.positiveButtonText = params.context.getText(textId);
		params.positiveButtonListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		params.negativeButtonText = params.context.getText(textId);
		params.negativeButtonListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.negativeButtonText = text;
		params.negativeButtonListener = listener;
		return this;
	}

	/** false keeps the dialog open after a button click; the listeners close it themselves. */
	public DialogBuilder setAutoSize(boolean autoDismiss) {
		params.autoDismiss = autoDismiss;
		return this;
	}

	public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		params.canceledOnTouchOutside = cancel;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		params.cancelable = cancelable;
		return this;
	}

	public AppDialog show() {
		AppDialog d = create();
		d.show();
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		d.getWindow().setAttributes(lp);
		return d;
	}

	public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		params.onKeyListener = onKeyListener;
		return this;
	}

	public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		params.items = items;
		params.onClickListener = listener;
		return this;
	}

	public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
			DialogInterface.OnClickListener listener) {
		setItems(items, listener);
		params.isSingleChoice = true;
		params.checkedItem = checkedItem;
		return this;
	}

	public DialogBuilder setView(View view) {
		params.view = view;
		// Clears any padding left over from an earlier setViewWithPadding call.
		params.paddingSpecified = false;
		return this;
	}

	public DialogBuilder setViewWithPadding(View view, int padding_left, int padding_top, int padding_right,
			int padding_bottom) {
		params.view = view;
		params.paddingSpecified = true;
		params.paddingLeft = padding_left;
		params.paddingTop = padding_top;
		params.paddingRight = padding_right;
		params.paddingBottom = padding_bottom;
		return this;
	}

	public DialogBuilder setInputText(String content, boolean single) {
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

	public AppDialog create() {
		// Always uses the default theme, bottom gravity and zero yOffset. The Builder's own
		// context is used only for inflating in setInputText.
		AppDialog dialog = new AppDialog(params.context);
		dialog.items = this.params.items;
		params.apply(AppDialog.getController(dialog));
		dialog.setCancelable(params.cancelable);
		// Touch-outside cancel is set only for cancelable dialogs, because
		// Dialog.setCanceledOnTouchOutside(true) also makes a dialog cancelable.
		if (params.cancelable) {
			dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
		}
		dialog.setOnCancelListener(params.onCancelListener);
		if (params.onKeyListener != null) {
			dialog.setOnKeyListener(params.onKeyListener);
		}
		dialog.setDismissCallBack(params.dismissCallBack);
		dialog.autoDismiss = params.autoDismiss;
		return dialog;
	}
}
