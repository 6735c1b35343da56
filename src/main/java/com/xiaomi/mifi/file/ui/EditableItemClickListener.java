/*
 * Tap handler for the editable file list. In selection mode a tap toggles that row's checkbox.
 * Otherwise a folder opens by its name, and a file is passed to the operation listener.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mifi.file.helper.FileInfo;
import com.xiaomi.mifi.file.helper.Selection2;

class EditableItemClickListener implements AdapterView.OnItemClickListener {
    final EditableListView listView;

    EditableItemClickListener(EditableListView view) {
        this.listView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.listView.checkable.isSelectionMode()) {
            this.listView.checkable.toggleItem(view, position);
            return;
        }
        FileInfo clickedFile = (FileInfo) adapterView.getItemAtPosition(position);
        if (clickedFile.isDirectory()) {
            this.listView.onFolderClick(clickedFile.getName());
        } else if (!Selection2.getInstance().hasSelection()) {
            this.listView.operationListener.onItemSelected(clickedFile);
        }
    }
}
