/*
 * Long-press handler that starts selection mode on the list, with the pressed row as the first
 * choice.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;
import android.widget.AdapterView;

class EditableItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final EditableListView listView;

    EditableItemLongClickListener(EditableListView view) {
        this.listView = view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.listView.startSelection(Integer.valueOf(position));
        // Returning true marks the long press as consumed.
        return true;
    }
}
