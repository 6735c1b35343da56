/*
 * List view that adds a selection mode for file operations, coordinating a selector, an action
 * controller and an operation listener. setEditModeCallback creates the EditableListSelector and
 * installs the click and long-click handlers, so it must run before any selection method.
 * startSelection and endSelection notify the listener, update the selector and toggle
 * long-clicking. The perform methods forward user commands to the operation listener.
 */
package com.xiaomi.mifi.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.mifi.file.adapter.CheckableAdapter;
import com.xiaomi.mifi.file.helper.FileActionController;

public class EditableListView extends ListView {

	protected FileActionController editModeCallback = null;
	protected EditableListSelector checkable = null;
	protected PathItemClickListener operationListener = null;

	private boolean singleChoiceMode = false;
	
	public EditableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditableListView(Context context) {
		super(context);
	}

	public boolean isEditable() {
		return false;
	}

	public void setSingleChoiceMode(boolean singleMode) {
		this.singleChoiceMode = singleMode;
	}

	public boolean isSingleChoiceMode() {
		return this.singleChoiceMode;
	}

	public void setOperationListener(PathItemClickListener listener) {
		this.operationListener  = listener;
	}

	/**
	 * Call this before setAdapter: setAdapter hands the adapter only to a selector that already
	 * exists, and the new selector here does not receive an adapter set earlier.
	 */
	public void setEditModeCallback(FileActionController callback) {
		this.editModeCallback = callback;
		this.checkable = new EditableListSelector(this);
		this.setItemClickHandler();
		this.setItemLongClickHandler();
	}

	protected void setItemClickHandler() {
		this.setOnItemClickListener(new EditableItemClickListener(this));
	}

	protected void setItemLongClickHandler() {
		this.setOnItemLongClickListener(new EditableItemLongClickListener(this));
	}
	
	@Override
    public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (this.checkable != null) {
			this.checkable.setAdapter(adapter);
		}
		if (this.isEditable()) {
			this.startSelection((Integer)null);
		}
    }

	public EditableSelection getEditableListViewCheckable() {
		return this.checkable;
	}

	/**
	 * Returns null when there is no adapter or it does not implement CheckableAdapter.
	 */
	public CheckableAdapter getEditableListViewAdapter() {
		CheckableAdapter adapter = null;
		ListAdapter listAdapter = this.getAdapter();
		if (listAdapter instanceof CheckableAdapter) {
			adapter = (CheckableAdapter) listAdapter;
		}
		return adapter;
	}

	/**
	 * Requires setEditModeCallback first, since checkable is null until then; the same holds for
	 * clearSelection.
	 */
	public boolean isInSelectionMode() {
		return this.checkable.isSelectionMode();
	}

	public void clearSelection() {
		if (this.checkable.isSelectionMode()) {
			this.checkable.clear();
		}
	}
	
	/**
	 * Order: listener notified, controller bound to this list and its select-all toggled, then the
	 * selector enters selection at position, which may be null. Long-clicking stays off until
	 * endSelection.
	 */
	public void startSelection(Integer position) {
		this.operationListener.onSelectionStarted();
		this.editModeCallback.bindListView(this);
		this.editModeCallback.toggleSelectAll();
		this.checkable.startSelection(position);
		this.setLongClickable(false);
	}

	/**
	 * Needs the operation listener and selector set; re-enables long-clicking turned off by
	 * startSelection.
	 */
	public void endSelection() {
		this.operationListener.onSelectionEnded();
		this.checkable.endSelection();
		this.setLongClickable(true);
	}

	public void onFolderClick(String name) {
		this.operationListener.onFolderClick(name);
	}

	public void performPrimaryAction() {
		this.operationListener.onCancel();
	}

	public void performOperation(String operation) {
		this.operationListener.onOperation(operation);
	}
	
	public void performDownload() {
		this.operationListener.onDownload();
	}
	
	public void performDelete() {
		this.operationListener.onDelete();
	}
	
	public void performRename() {
		this.operationListener.onRename();
	}
	
	public void performCreateFolder() {
		this.operationListener.onCreateFolder();
	}
	
	public void performUpload() {
		this.operationListener.onUpload();
	}
	
	public void setOperationEnabled(boolean state) {
		this.operationListener.setOperationEnabled(state);
	}
	
}
