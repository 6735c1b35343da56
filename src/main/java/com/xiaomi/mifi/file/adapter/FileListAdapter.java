/*
 * Adapts a list of FileInfo to FileListItem rows and carries the selection state a controller
 * pushes in through the CheckableAdapter methods. getView binds each row with the checkable and
 * selection-mode flags and whether its position is checked, then hides the row's check view when
 * its leading path segments match a hidden prefix. While checkable is set, the unchecked queries
 * leave out directories.
 */
package com.xiaomi.mifi.file.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.file.helper.FileIconHelper;
import com.xiaomi.mifi.file.helper.FileInfo;
import com.xiaomi.mifi.file.ui.FileListItem;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements CheckableAdapter {
	private FileIconHelper iconHelper;
	private List<FileInfo> items;
	private LayoutInflater inflater;
	private Context context;
	private String currentDir;
	private boolean checkable = false;
	private boolean selectionMode = false;
	private HashSet<Integer> checkedPositions = new HashSet<Integer>();
	/**
	 * Path prefixes such as "/mnt/sdcard" whose rows get no check view; while null, no row is
	 * hidden.
	 */
	private HashSet<String> hiddenPaths;
	/**
	 * Number of leading path segments that form the prefix compared against hiddenPaths.
	 */
	private int maxSegments = 2;

	public FileListAdapter(Context context, List<FileInfo> items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		iconHelper = new FileIconHelper(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		FileInfo info = items.get(position);
		// An item without a title gets currentDir as its title; the stored item itself is changed.
		if (TextUtils.isEmpty(info.getTitle())) {
			info.setTitle(currentDir);
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileListItem item;
		// Reuses the recycled row when the list offers one, otherwise inflates a new one.
		if (convertView == null) {
			item = (FileListItem) inflater.inflate(R.layout.file_list_item,
					parent, false);
		} else {
			item = (FileListItem) convertView;
		}
		item.bind(context, items.get(position), iconHelper, checkable,
				selectionMode, checkedPositions.contains(position), currentDir);

		FileInfo fileInfo = items.get(position);
		String path = new File(fileInfo.getPath()).getAbsolutePath();
		// Splitting "/mnt/sdcard/a.txt" gives "", "mnt", "sdcard", "a.txt"; starting at index 1
		// and stopping after maxSegments yields "/mnt/sdcard".
		String[] segments = path.split("/");
		StringBuilder pathRest = new StringBuilder();
		for (int i = 1; i < segments.length && i < maxSegments + 1; i++) {
			pathRest.append("/").append(segments[i]);
		}
		if (hiddenPaths != null && hiddenPaths.contains(pathRest.toString())) {
			item.getCheckView().setVisibility(View.GONE);
		}
		return item;
	}

	@Override
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	@Override
	public void enterSelectionMode() {
		selectionMode = true;
	}

	@Override
	public void exitSelectionMode() {
		selectionMode = false;
		checkedPositions.clear();
	}

	@Override
	public void setCheckedPositions(HashSet<Integer> checkedPositions) {
		// A null set becomes an empty one so contains in getView cannot fail; a non-null set is
		// kept by reference, so exitSelectionMode later clears the caller's set too.
		if (checkedPositions == null) {
			this.checkedPositions = new HashSet<Integer>();
		} else {
			this.checkedPositions = checkedPositions;
		}
	}

	@Override
	public int getUncheckedCount() {
		int unCheckedCount = 0;
		// With checkable set, only non-directory items count, so 5 items of which 2 are folders
		// give 3; otherwise every item counts.
		if (checkable) {
			for (FileInfo item : items) {
				if (!item.isDirectory())
					unCheckedCount++;
			}
		} else {
			unCheckedCount = items.size();
		}

		return unCheckedCount;
	}

	@Override
	public HashSet<Integer> getUncheckedPositions() {
		HashSet<Integer> unCheckedPositions = new HashSet<Integer>();
		// Same rule as getUncheckedCount but returning positions: items 0 to 4 with folders at 1
		// and 3 give {0, 2, 4}.
		if (checkable) {
			for (int i = 0; i < items.size(); i++) {
				if (!items.get(i).isDirectory())
					unCheckedPositions.add(i);
			}
		} else {
			for (int i = 0; i < items.size(); i++) {
				unCheckedPositions.add(i);
			}
		}

		return unCheckedPositions;
	}
}
