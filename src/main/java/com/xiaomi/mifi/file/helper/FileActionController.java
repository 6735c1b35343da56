/*
 * Links a file list's selection to its action bar and action menu. The constructor registers
 * itself as listener on whichever of the two is non-null, and bindListView must run before the
 * other methods, since they read the list view, its selection and its adapter.
 * updateSelectionState recomputes titles, enabled actions and the adapter's checked positions from
 * the current selection. Each action callback hands the request to the list view and then calls
 * exitSelection.
 */
package com.xiaomi.mifi.file.helper;

import com.xiaomi.mifi.file.adapter.CheckableAdapter;
import com.xiaomi.mifi.file.ui.EditableListView;
import com.xiaomi.mifi.file.ui.EditableSelection;
import com.xiaomi.mifi.file.ui.ExplorerActions;
import com.xiaomi.mifi.file.ui.FileActionBar;
import com.xiaomi.mifi.file.ui.FileActionCallbacks;
import com.xiaomi.mifi.file.ui.FileActionMenu;

import java.util.Iterator;

public class FileActionController implements FileActionCallbacks,
		ExplorerActions {
	private FileActionBar actionBar;
	private FileActionMenu actionMenu;
	private EditableListView listView = null;
	private EditableSelection checkable = null;
	private CheckableAdapter adapter = null;

	public FileActionController(FileActionBar actionBar, FileActionMenu actionMenu) {
		this.actionBar = actionBar;
		this.actionMenu = actionMenu;
		if (this.actionBar != null)
			this.actionBar.setActionBarListener(this);
		if (this.actionMenu != null)
			this.actionMenu.setActionMenuListener(this);
	}

	public void bindListView(EditableListView listView) {
		this.listView = listView;
		checkable = this.listView.getEditableListViewCheckable();
		adapter = this.listView.getEditableListViewAdapter();
	}

	public void toggleSelectAll() {
		if (actionBar != null) {
			actionBar.show(!listView.isEditable());
		}
		if (actionMenu != null) {
			actionMenu.show(!listView.isEditable());
		}
		if (adapter != null) {
			adapter.enterSelectionMode();
			adapter.setCheckable(listView.isEditable());
		}
	}

	public void exitSelection() {
		// Nothing is reset while the list is still editable; only a non-editable list hides the
		// bar and menu, clears the adapter's selection and ends the list's selection.
		if (listView != null && !listView.isEditable()) {
			if (actionBar != null) {
				actionBar.hide(!listView.isEditable());
			}
			if (actionMenu != null) {
				actionMenu.hide(!listView.isEditable());
			}
			if (adapter != null) {
				adapter.exitSelectionMode();
			}
			if (listView != null) {
				listView.endSelection();
			}
		}
	}

	public void updateSelectionState() {
		boolean containsDir = false;
		// Scans the selected positions and stops at the first directory; a null item or position
		// prints its trace and the scan moves on.
		Iterator<Integer> iter = checkable.getSelectedPositions().iterator();
		while (iter.hasNext()) {
			try {
				int position = iter.next();
				FileInfo fileInfo = (FileInfo) listView
						.getItemAtPosition(position);
				if (fileInfo.isDirectory()) {
					containsDir = true;
					break;
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		if (actionBar != null) {
			// In single-choice mode the title gets a count of 0 instead of the selection size.
			if (listView != null && listView.isSingleChoiceMode()) {
				actionBar.updateTitle(checkable.hasSelection(), 0);
			} else {
				actionBar.updateTitle(checkable.hasSelection(), checkable.getSelectedCount());
			}
			actionBar.updateSelectAll(checkable.hasSelection(), checkable.isAllSelected());
		}
		if (actionMenu != null) {
			// The first flag needs a non-empty selection with no folder, the second only a
			// non-empty one: two files give true, true, while a file and a folder give false,
			// true.
			actionMenu.setDownloadDeleteEnabled(checkable.getSelectedCount() != 0 && !containsDir, 
					checkable.getSelectedCount() != 0);
			actionMenu.setMoreEnabled(checkable.getSelectedCount());
		}
		if (adapter != null) {
			// The adapter receives the selection's own set, which FileListAdapter keeps by
			// reference.
			adapter.setCheckedPositions(checkable.getSelectedPositions());
		}
		if (listView != null) {
			listView.setOperationEnabled(checkable.getSelectedCount() != 0);
		}
	}

	@Override
	public void onPrimaryAction() {
		listView.performPrimaryAction();
		exitSelection();
	}

	@Override
	public void onSecondaryAction() {
		// Toggles between selecting everything and selecting nothing.
		if (checkable.isAllSelected()) {
			checkable.deselectAll();
		} else {
			checkable.selectAll();
		}
	}

	@Override
	public void onUpload() {
		listView.performUpload();
		exitSelection();
	}

	@Override
	public void onDownload() {
		listView.performDownload();
		exitSelection();
	}

	@Override
	public void onCreateFolder() {
		listView.performCreateFolder();
		exitSelection();
	}

	@Override
	public void onDelete() {
		listView.performDelete();
		exitSelection();
	}

	@Override
	public void onOperation(String operation) {
		listView.performOperation(operation);
		exitSelection();
	}

	@Override
	public void onRename() {
		listView.performRename();
		exitSelection();
	}
}
