/*
 * Keeps an AppDialog's views in step with its settings. AlertParams.apply or the setters store the
 * settings in fields first, and installContent, run from AppDialog.onCreate, inflates the layout,
 * finds the views and pushes each stored setting into them. Setters called later store the value
 * and also update the view once it exists, so they work before and after install. Buttons and list
 * rows call their listener, then close the dialog if its autoDismiss flag allows.
 */
package com.xiaomi.mifi.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.mifi.R;

/**
 * Lays out an AppDialog (layout ml_alert_dialog): title with optional icon, progress bar, message,
 * custom view, item list and the negative / positive buttons. Parts left unset stay hidden.
 */
public class MLAlertController {
	public Context context;
	public AppDialog dialog;
	public Window window;
	public int gravity;

	public CharSequence title;
	public CharSequence message;
	public int iconId;
	public boolean showTitle;
	public boolean inputMode;
	/**
	 * -1 means no progress. installContent shows the bar only for values of 0 or more.
	 */
	public int progress = -1;

	public View view;
	public boolean paddingSpecified;
	public int paddingLeft, paddingTop, paddingRight, paddingBottom;

	public CharSequence[] items;
	public boolean isSingleChoice;
	/**
	 * -1 leaves every row unchecked.
	 */
	public int checkedItem = -1;
	public DialogInterface.OnClickListener itemListener;

	public CharSequence positiveButtonText, negativeButtonText;
	public DialogInterface.OnClickListener positiveButtonListener, negativeButtonListener;

	public TextView titleView;
	public ImageView iconView;
	public View titlePanel;
	public ProgressBar progressBar;
	public ScrollView scrollView;
	public TextView messageView;
	public FrameLayout customPanel;
	public ListView listView;
	public Button positiveButton, negativeButton;

	public MLAlertController(Context context, AppDialog dialog, Window window, int gravity) {
		this.context = context;
		this.dialog = dialog;
		this.window = window;
		this.gravity = gravity;
	}

	public void installContent() {
		window.setGravity(gravity);
		// setContentView must come before the lookups below, which find nothing without the
		// layout.
		dialog.setContentView(R.layout.ml_alert_dialog);

		titlePanel = window.findViewById(R.id.alert_title_panel);
		titleView = (TextView) window.findViewById(R.id.alert_title);
		iconView = (ImageView) window.findViewById(R.id.alert_icon);
		progressBar = (ProgressBar) window.findViewById(R.id.alert_progress);
		scrollView = (ScrollView) window.findViewById(R.id.alert_message_panel);
		messageView = (TextView) window.findViewById(R.id.alert_message);
		customPanel = (FrameLayout) window.findViewById(R.id.alert_custom_panel);
		listView = (ListView) window.findViewById(R.id.alert_list);
		positiveButton = (Button) window.findViewById(R.id.alert_button_positive);
		negativeButton = (Button) window.findViewById(R.id.alert_button_negative);

		updateTitle();
		if (iconId != 0) {
			iconView.setImageResource(iconId);
			iconView.setVisibility(View.VISIBLE);
		}
		if (progress >= 0) {
			setProgress(progress);
		}
		// A null or empty message leaves the message panel as the layout has it.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
			scrollView.setVisibility(View.VISIBLE);
		}
		// Called even when view is null, so the custom panel is set to GONE when there is no
		// custom view.
		setView(view);
		setupList();
		setupButton(positiveButton, positiveButtonText);
		setupButton(negativeButton, negativeButtonText);
		// The panel is hidden only when both texts are null. An empty string still shows its
		// button.
		if (positiveButtonText == null && negativeButtonText == null) {
			window.findViewById(R.id.alert_button_panel).setVisibility(View.GONE);
		}
		// Runs after setView, so the input is already inside the dialog when it takes focus.
		if (inputMode) {
			showInput();
		}
	}

	private void updateTitle() {
		// Before installContent there is no titleView. setTitle then only stores the title, and
		// installContent applies it later.
		if (titleView == null) {
			return;
		}
		titleView.setText(title);
		// showTitle false with an empty title gives GONE. showTitle true with a null title gives a
		// visible, empty panel.
		titlePanel.setVisibility(showTitle || !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
	}

	private void setupButton(Button button, CharSequence text) {
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener class serves both buttons and tells them apart by comparing the
				// clicked view with positiveButton.
				boolean positive = v == positiveButton;
				DialogInterface.OnClickListener listener = positive ? positiveButtonListener : negativeButtonListener;
				if (listener != null) {
					listener.onClick(dialog, positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
				}
				// Runs even without a listener. A listener that calls setAutoDismiss(false) keeps
				// the dialog open, because the flag is read after the listener returns.
				dismissAfterClick();
			}
		});
	}

	private void setupList() {
		// Without items the list keeps its layout state and gets no click listener.
		if (items == null) {
			return;
		}
		int layout = isSingleChoice ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_1;
		listView.setAdapter(new ArrayAdapter<CharSequence>(context, layout, items));
		if (isSingleChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (checkedItem >= 0) {
				listView.setItemChecked(checkedItem, true);
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (itemListener != null) {
					// which is the row position, e.g. tapping the third row passes 2.
					itemListener.onClick(dialog, position);
				}
				dismissAfterClick();
			}
		});
		listView.setVisibility(View.VISIBLE);
	}

	final void dismissAfterClick() {
		// The isShowing check skips a dialog that a listener has already dismissed, so AppDialog's
		// dismiss callbacks do not run twice.
		if (dialog.autoDismiss && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public View getInputView() {
		// Searches the stored custom view, not the window, so it also works before installContent.
		// It returns null when there is no custom view or no view with that id.
		return view == null ? null : view.findViewById(R.id.input_text);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key is consumed only while the message panel is visible and the ScrollView acts on it,
		// e.g. an arrow key that scrolls the text.
		return scrollView != null && scrollView.getVisibility() == View.VISIBLE && scrollView.executeKeyEvent(event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return scrollView != null && scrollView.getVisibility() == View.VISIBLE && scrollView.executeKeyEvent(event);
	}

	public void setInputMode(boolean inputMode) {
		// Only stored here. installContent reads it, and AppDialog.setInputMode calls showInput
		// itself for true.
		this.inputMode = inputMode;
	}

	public void showInput() {
		View input = getInputView();
		if (input != null) {
			input.setVisibility(View.VISIBLE);
			input.requestFocus();
		}
	}

	public Button getButton(int whichButton) {
		if (whichButton == DialogInterface.BUTTON_POSITIVE) {
			return positiveButton;
		} else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
			return negativeButton;
		}
		// Any other value, e.g. BUTTON_NEUTRAL, gets null. Both buttons are also null before
		// installContent.
		return null;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		updateTitle();
	}

	public void setTitleResId(int resId) {
		setTitle(context.getText(resId));
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
			// Unlike installContent, this also hides the panel again when the message becomes
			// empty.
			scrollView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		if (progressBar != null) {
			// Any value, even a negative one, makes the bar visible here. Only installContent
			// filters on 0 or more.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		}
	}

	public void setView(View view) {
		this.view = view;
		if (customPanel == null) {
			return;
		}
		// Removing the old child first makes a repeated call replace the custom view, not add a
		// second one.
		customPanel.removeAllViews();
		if (view == null) {
			customPanel.setVisibility(View.GONE);
			return;
		}
		// A View can have only one parent, and addView throws IllegalStateException for a view
		// that is still attached elsewhere.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		customPanel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Without specified padding, the panel keeps whatever padding it already has.
		if (paddingSpecified) {
			customPanel.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		customPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * What a DialogBuilder collects; apply() hands it to the controller of the dialog being
	 * created.
	 */
	public static class AlertParams {
		public final Context context;
		public CharSequence message;
		public CharSequence title;
		public CharSequence positiveButtonText;
		public CharSequence negativeButtonText;
		public int iconId;
		public boolean showTitle;
		public boolean inputVisible;
		public boolean cancelable = true;
		public boolean canceledOnTouchOutside = true;
		public boolean autoDismiss = true;
		public boolean paddingSpecified;
		public DialogInterface.OnClickListener positiveButtonListener;
		public DialogInterface.OnClickListener negativeButtonListener;
		public DialogInterface.OnClickListener onClickListener;
		public DialogInterface.OnKeyListener onKeyListener;
		public DialogInterface.OnCancelListener onCancelListener;
		public DialogActionListener dismissCallBack;
		public CharSequence[] items;
		public boolean isSingleChoice;
		public int checkedItem = -1;
		public View view;
		public int paddingLeft, paddingTop, paddingRight, paddingBottom;

		public AlertParams(Context context) {
			this.context = context;
		}

		/**
		 * cancelable, canceledOnTouchOutside, autoDismiss and the key, cancel and dismiss
		 * listeners are not copied here. DialogBuilder.create sets those on the dialog itself.
		 */
		public void apply(MLAlertController controller) {
			controller.title = title;
			controller.showTitle = showTitle;
			controller.iconId = iconId;
			controller.message = message;
			controller.positiveButtonText = positiveButtonText;
			controller.positiveButtonListener = positiveButtonListener;
			controller.negativeButtonText = negativeButtonText;
			controller.negativeButtonListener = negativeButtonListener;
			controller.items = items;
			controller.isSingleChoice = isSingleChoice;
			controller.checkedItem = checkedItem;
			controller.itemListener = onClickListener;
			controller.paddingSpecified = paddingSpecified;
			controller.paddingLeft = paddingLeft;
			controller.paddingTop = paddingTop;
			controller.paddingRight = paddingRight;
			controller.paddingBottom = paddingBottom;
			// Assigned directly, not through setView, because no views exist yet. installContent's
			// setView attaches it later.
			controller.view = view;
			// Only stores inputVisible as inputMode. The input is shown when installContent runs.
			controller.setInputMode(inputVisible);
		}
	}
}
