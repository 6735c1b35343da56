package com.xiaomi.mifi.sms.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Starts selection mode on a {@link SelectorListView} when an item is long clicked.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
	final SelectorListView listView;
    
    ItemLongClickListener(SelectorListView hv) {
        listView = hv;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        listView.startSelection(position);
        // Returning true consumes the long click, so no item click fires for the same gesture.
        return true;
    }

}
