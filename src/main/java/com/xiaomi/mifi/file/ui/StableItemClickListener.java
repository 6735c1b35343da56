/*
 * Tap handler for the stable editable list. A folder opens by its name, and any other row toggles
 * its checkbox through the list's checkable, with no selection-mode check here.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mifi.file.helper.FileInfo;

class StableItemClickListener implements AdapterView.OnItemClickListener {
    final StableEditableListView listView;

    StableItemClickListener(StableEditableListView view) {
        this.listView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        FileInfo file = (FileInfo) adapterView.getItemAtPosition(i);
        if (file.isDirectory()) {
            this.listView.onFolderClick(file.getName());
        } else {
            this.listView.checkable.toggleItem(view, i);
        }
    }
}
