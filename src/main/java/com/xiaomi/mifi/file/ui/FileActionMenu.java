/*
 * Bottom menu of download, delete and more buttons for selected files, forwarding choices to an
 * ExplorerActions listener. bindViews must run after inflation. Download and delete clicks are
 * handled by onClick here, while the more button's clicks go to FileMenuClickListener because its
 * second setOnClickListener call replaces the first. onDialogItemClick maps item indexes to
 * detail, rename, copy or cut.
 */
package com.xiaomi.mifi.file.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.xiaomi.mifi.R;

public class FileActionMenu extends LinearLayout implements View.OnClickListener {
	
	Context context;
	
	private View downloadButton;
	private View deleteButton;
	private View moreButton;

	private ExplorerActions menuListener = null;
	
	public FileActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public FileActionMenu(Context context) {
		this(context, null);
		this.context = context;
	}

	public void bindViews() {
		this.downloadButton = this.findViewById(R.id.file_action_menu_download);
		this.deleteButton = this.findViewById(R.id.file_action_menu_delete);
		this.moreButton = this.findViewById(R.id.file_action_menu_more);
		
		this.downloadButton.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);
		this.moreButton.setOnClickListener(this);
		// This replaces the listener set just above, so onClick never sees the more button.
		this.moreButton.setOnClickListener(new FileMenuClickListener(this));
	}

	public void setActionMenuListener(ExplorerActions menuListener) {
		this.menuListener = menuListener;
	}

	public void show(boolean animation) {
		this.setVisibility(View.VISIBLE);
		if (animation) {
			Animation anim = AnimationUtils.loadAnimation(
					this.getContext(), R.anim.action_menu_in);
			this.startAnimation(anim);
		}
	}

	public void hide(boolean animation) {
		if (animation) {
			Animation anim = AnimationUtils.loadAnimation(
					this.getContext(), R.anim.action_menu_out);
			this.startAnimation(anim);
		}
		this.setVisibility(View.GONE);
	}

	/**
	 * Leaves the more button as it is; setMoreEnabled controls that one.
	 */
	public void setMenuEnabled(boolean b) {
		this.downloadButton.setEnabled(b);
		this.deleteButton.setEnabled(b);
	}
	
	/**
	 * Lets download and delete differ, unlike setMenuEnabled, which sets both the same.
	 */
	public void setDownloadDeleteEnabled(boolean enableDownload, boolean enableDelete) {
		this.downloadButton.setEnabled(enableDownload);
		this.deleteButton.setEnabled(enableDelete);
	}

	/**
	 * Only the value 1 enables the more button; any other value disables it.
	 */
	public void setMoreEnabled(int from) {
		if (from == 1) {
			this.moreButton.setEnabled(true);
		} else {
			this.moreButton.setEnabled(false);
		}
	}
	
	/**
	 * A missing listener ignores the tap, and ids other than download and delete fall through.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.file_action_menu_download:
			if (this.menuListener != null) {
				this.menuListener.onDownload();
			}
			break;

		case R.id.file_action_menu_delete:
			if (this.menuListener != null) {
				this.menuListener.onDelete();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Index 0 shows the details, 1 renames, 2 copies and 3 cuts. Other indexes, or a missing
	 * listener, do nothing.
	 */
	void onDialogItemClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			if (menuListener != null) {
				this.menuListener.onOperation("detail");
			}
			break;

		case 1:
			if (menuListener != null) {
				this.menuListener.onRename();
			}
			break;

		case 2:
		case 3:
			if (menuListener != null) {
				this.menuListener.onOperation(which == 2 ? "copy" : "cut");
			}
			break;

		default:
			break;
		}
	}
	
}
