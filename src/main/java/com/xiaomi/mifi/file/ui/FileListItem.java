/*
 * One row of the file list, showing a name, a date and size line, a type icon and an optional
 * checkbox. onFinishInflate looks up the children and creates an image loader whose cache is the
 * shared common_image_cache directory. bind then fills the row from a FileInfo and an icon helper.
 */
package com.xiaomi.mifi.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.image.CacheDirectories;
import com.xiaomi.mifi.common.image.ImageLoader;
import com.xiaomi.mifi.file.helper.FileIconHelper;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileListItem extends LinearLayout {

	private ImageView syncStateIcon;
	private ImageView iconView;
	private TextView nameView;
	private TextView detailView;
	private CheckBox checkBox;

	private ImageLoader imageLoader;
	
	public FileListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FileListItem(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The syncStateIcon field holds the file_list_item_icon view and iconView holds
		// file_list_item_sync_state; bind draws the file icon into the former and hides the
		// latter.
		this.syncStateIcon = (ImageView) this.findViewById(R.id.file_list_item_icon);
		this.iconView = (ImageView) this.findViewById(R.id.file_list_item_sync_state);
		this.nameView = (TextView) this.findViewById(R.id.file_list_item_name);
		this.detailView = (TextView) this.findViewById(R.id.file_list_item_detail);
		this.checkBox = (CheckBox) this.findViewById(R.id.file_list_item_selector);
		
		this.imageLoader = new ImageLoader(getContext());
		this.imageLoader.setCacheDir(CacheDirectories.getCacheDir(this.getContext(), "common_image_cache"));
	}
	
	public CheckBox getCheckView() {
		return this.checkBox;
	}

	public ImageView getIconView() {
		return this.iconView;
	}

	/**
	 * Checkbox rule: hidden for folders when hideCheckBoxForFolder is set, otherwise shown with
	 * the given checked state only when canCheck is true.
	 */
	public void bind(Context context, FileInfo fileInfo, FileIconHelper fileIcon, 
			boolean hideCheckBoxForFolder, boolean canCheck, boolean checked, String encodedPath) {
		
		if (hideCheckBoxForFolder && fileInfo.isDirectory()) {
			checkBox.setVisibility(View.GONE);
		} else {
			if (canCheck) {
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setChecked(checked);
			} else {
				checkBox.setVisibility(View.GONE);
			}
		}

		nameView.setText(fileInfo.getName());
		
		// getDate is taken as milliseconds since the epoch, as Date(long) expects.
		Date date = new Date(fileInfo.getDate());
		// Year-month-day pattern using the default locale and time zone.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		
		if (fileInfo.isDirectory()) {
			detailView.setText(dateFormatter.format(date));
		} else {
			// Files add the size from StorageUtils.formatSize after a " | " separator; folders
			// show only the date.
			String size = StorageUtils.formatSize(fileInfo.getSize());
			detailView.setText(dateFormatter.format(date) + " | " + size);
		}

		fileIcon.showIcon(fileInfo, syncStateIcon);
		
		if (!fileInfo.isExists()) {
		}
		// iconView ends hidden after every bind.
		iconView.setVisibility(View.GONE);
	}

}
