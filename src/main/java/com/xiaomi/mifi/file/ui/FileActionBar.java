/*
 * Top bar shown during file selection, with a cancel button, a count title and a select-all
 * toggle. bindViews must be called once the children exist; it registers this bar for the two
 * buttons and a FileActionBarClickListener for taps elsewhere on the bar. Button taps go to the
 * FileActionCallbacks listener as the primary and secondary actions, and show and hide toggle
 * visibility with optional animations.
 */
package com.xiaomi.mifi.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;

public class FileActionBar extends FrameLayout implements View.OnClickListener {
	
	private TextView cancelSelectButton;
	private TextView titleView;
	private TextView selectAllButton;
	
	private FileActionCallbacks actionBarListener = null;

	public FileActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FileActionBar(Context context) {
		this(context, null);
	}
	
	public void bindViews() {
		this.cancelSelectButton = (TextView) findViewById(R.id.file_action_bar_select_cancel);
		this.titleView = (TextView) findViewById(R.id.file_action_bar_title);
		this.selectAllButton = (TextView) findViewById(R.id.file_action_bar_select_all);
		
		this.cancelSelectButton.setOnClickListener(this);
		this.selectAllButton.setOnClickListener(this);
		this.setOnClickListener(new FileActionBarClickListener(this));
	}
	
	public void show(boolean animation) {
		this.setVisibility(View.VISIBLE);
		if (animation) {
			Animation anim = AnimationUtils.loadAnimation(
					this.getContext(), R.anim.action_bar_in);
			this.startAnimation(anim);
		}
	}
	
	/**
	 * The animation is started and the bar is set to GONE in the same call.
	 */
	public void hide(boolean animation) {
		if (animation) {
			Animation anim = AnimationUtils.loadAnimation(
					this.getContext(), R.anim.action_bar_out);
			this.startAnimation(anim);
		}
		this.setVisibility(View.GONE);		
	}

	public void setActionBarListener(FileActionCallbacks actionBarListener) {
		this.actionBarListener = actionBarListener;
	}

	/**
	 * Not visible clears the text; zero uses file_select_0; any other count is formatted into
	 * file_select_n, e.g. 3 selected passes 3 as its argument.
	 */
	public void updateTitle(boolean visible, int selected) {
		if (!visible) {
			titleView.setText(null);
		} else if (selected == 0) {
			titleView.setText(getContext().getString(R.string.file_select_0));
		} else {
			titleView.setText(getContext().getString(R.string.file_select_n, selected));
		}
	}

	/**
	 * A disabled button always reads file_select_all; when enabled, selectAll true switches the
	 * label to file_select_all_not.
	 */
	public void updateSelectAll(boolean enable, boolean selectAll) {
		selectAllButton.setEnabled(enable);
		if (!enable) {
			selectAllButton.setText(R.string.file_select_all);
		} else if (!selectAll) {
			selectAllButton.setText(R.string.file_select_all);
		} else {
			selectAllButton.setText(R.string.file_select_all_not);
		}
	}

	/**
	 * Taps are ignored while no listener is set; any other id falls through to the default branch.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.file_action_bar_select_cancel:
			if (this.actionBarListener != null) {
				this.actionBarListener.onPrimaryAction();
			}
			break;

		case R.id.file_action_bar_select_all:
			if (this.actionBarListener != null) {
				this.actionBarListener.onSecondaryAction();
			}
			break;

		default:
			break;
		}
	}
	
}
