package com.xiaomi.mifi.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.widget.CustomCircleProgressBar;

import java.text.NumberFormat;

/**
 * Progress dialog with either an indeterminate spinner or a determinate circle plus a percent
 * label. Values set before onCreate are kept in fields and applied there.
 */
public class ProgressPercentDialog extends AppDialog {

	public boolean indeterminate; // 是否为不定性进度条
	public int progress; // 当前进度
	public int max; // 进度最大值

	public String percentFormat; // 显示的进度百分比格式
	public NumberFormat numberFormat; // 进度百分比格式化基类

	public Handler handler; // 更新进度百分比

	public ProgressBar indeterminateProgress; // 等待进度条
	public CustomCircleProgressBar determinateProgress; // 具体进度条

	public TextView percentView; // 百分比
	public TextView messageView; // 内容

	public TextView cancelButton; // 取消按钮

	public CharSequence message = null;

	public Context context2;

	public boolean cancelable;

	public ProgressPercentDialog(Context context) {
		this(context, R.style.V5_AlertDialog);
	}

	public ProgressPercentDialog(Context context, int style) {
		super(context, style);
		initPercentFormat(); // 初始化百分比格式
		this.context2 = context;
		// Views do not exist yet, so this only records the flag.
		setIndeterminate(true);
		setCancelable(true);
	}

	public static ProgressPercentDialog show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, true);
	}

	/**
	 * These overloads show the dialog right away. They default to indeterminate and not
	 * cancelable.
	 */
	public static ProgressPercentDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
		return show(context, title, message, indeterminate, false);
	}

	public static ProgressPercentDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}

	public static ProgressPercentDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
		ProgressPercentDialog dialog = new ProgressPercentDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static CustomCircleProgressBar getDeterminateProgress(ProgressPercentDialog dialog) {
		return dialog.determinateProgress;
	}

	public static NumberFormat getNumberFormat(ProgressPercentDialog dialog) {
		return dialog.numberFormat;
	}

	public static TextView getPercentView(ProgressPercentDialog dialog) {
		return dialog.percentView;
	}

	public final void initPercentFormat() {
		percentFormat = "%1d/%2d";
		// Whole percentages. For example, progress 37 of max 80 gives 0.4625, shown as "46%".
		numberFormat = NumberFormat.getPercentInstance(); // 百分比格式化对象
		numberFormat.setMaximumFractionDigits(0); // 设置进度百分比格式化小数点位数
	}

	public final void updateProgress() {
		// 更新进度提示文字
		if (!indeterminate && handler != null && !handler.hasMessages(0)) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(context2);
		View progressLayout = inflater.inflate(R.layout.xq_progress_dialog, null);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Reads max and progress from the bar, not from the fields. A max of 0 makes the
				// double division non-finite rather than throwing.
				int p = getDeterminateProgress(ProgressPercentDialog.this).getMax(); // 最大值
				int progress = getDeterminateProgress(ProgressPercentDialog.this).getProgress(); // 进度值
				if (getNumberFormat(ProgressPercentDialog.this) != null) {
					double ratio = (double) progress / p; // 百分比
					String percent = getNumberFormat(ProgressPercentDialog.this).format(ratio); // 百分比字符串
					SpannableString tmp = new SpannableString(percent); // 设置样式类
					getPercentView(ProgressPercentDialog.this).setText(tmp);
				} else {
					getPercentView(ProgressPercentDialog.this).setText("");
				}
			}
		};
		indeterminateProgress = (ProgressBar) progressLayout.findViewById(R.id.indeterminate_progress);
		determinateProgress = (CustomCircleProgressBar) progressLayout.findViewById(R.id.determinate_progress);
		percentView = (TextView) progressLayout.findViewById(R.id.progress_percent);
		messageView = (TextView) progressLayout.findViewById(R.id.progress_message);

		cancelButton = (TextView) progressLayout.findViewById(R.id.cancel_btn);

		// setView must precede super.onCreate(), which runs controller.installContent().
		setView(progressLayout);
		indeterminateProgress.setIndeterminate(true);

		// 设置默认显示的内容
		if (message != null) {
			// Applies a message stored before messageView existed.
			setMessage(message);
		}
		// Reapplies the mode now that both bars exist.
		setIndeterminate(indeterminate);

		// cancelable is read only here. setCancelable after onCreate changes Dialog behaviour but
		// not the button's visibility.
		if (cancelable) {
			// 显示取消btn
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProgressPercentDialog.this.cancel();
				}
			});
		} else {
			// 隐藏取消btn
			cancelButton.setVisibility(View.GONE);
		}

		// 设置进度百分比
		if (this.progress > 0) {
			determinateProgress.setProgress(this.progress);
		}
		if (this.max > 0) {
			determinateProgress.setMax(max);
		}
		updateProgress();

		super.onCreate(savedInstanceState);
	}

	public void setMessage(CharSequence message) {
		if (messageView != null) {
			messageView.setText(message);
		} else {
			// Before onCreate the text is held for later. Afterwards it goes straight to the view
			// and this field is not updated.
			this.message = message;
		}
	}

	public void setMessageText(String message) {
		setMessage(message);
	}

	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
		if (indeterminateProgress != null && determinateProgress != null) {
			if (indeterminate) {
				// 初始化不定性进度条
				indeterminateProgress.setVisibility(View.VISIBLE);
				determinateProgress.setVisibility(View.GONE);
			} else {
				// 初始化具体进度条
				indeterminateProgress.setVisibility(View.GONE);
				determinateProgress.setVisibility(View.VISIBLE);
			}
		}
		if (percentView != null && this.indeterminate) {
			percentView.setText("");
		}
	}

	public void setProgress(int progress) {
		// In indeterminate mode the value is dropped, not stored. Switch to determinate mode
		// first.
		if (indeterminate) {
			return;
		}
		this.progress = progress;
		if (determinateProgress != null) {
			determinateProgress.setProgress(this.progress);
			updateProgress();
		}
	}

	@Override
	public void setCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		// Mirrored in a field so onCreate can read it.
		this.cancelable = cancelable;
	}

}
