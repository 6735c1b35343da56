package com.xiaomi.mifi.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.R;

/**
 * AlertDialog whose content is replaced by its own layout. A message set before onCreate is held
 * until messageView exists.
 */
public class SimpleProgressDialog extends AlertDialog {

	public Context context;
	public CharSequence message;
	public TextView messageView;

	public SimpleProgressDialog(Context context) {
		this(context, R.style.XQProgressDialogSimple);
	}

	public SimpleProgressDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		setShowProgress(true);
	}

	public static SimpleProgressDialog show(Context context) {
		return show(context, context.getString(R.string.refreshing_no_point));
	}

	public static SimpleProgressDialog show(Context context, CharSequence message) {
		return show(context, message, true);
	}

	public static SimpleProgressDialog show(Context context, CharSequence message, boolean cancelable) {
		return show(context, message, cancelable, null);
	}

	public static SimpleProgressDialog show(Context context, CharSequence message, boolean cancelable,
			OnCancelListener cancelListener) {
		SimpleProgressDialog dialog = new SimpleProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// Outside touches never cancel this dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	public void setShowProgress(boolean isShow) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(context);
		View progressLayout = inflater.inflate(R.layout.xq_progress_dialog_simple, null);
		// Replaces the content AlertDialog set up in super.onCreate().
		setContentView(progressLayout);
		messageView = (TextView) progressLayout.findViewById(R.id.progress_message);
		// Set again here so dialogs built through the constructor, not show(), also ignore
		// outside touches.
		setCanceledOnTouchOutside(false);
		if (message != null) {
			setMessage(message);
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		if (messageView != null) {
			messageView.setText(message);
		} else {
			this.message = message;
		}
	}
}
