/*
 * Routes list taps. In selection mode a tap toggles that row's check state. Otherwise, tapping the
 * adapter's currently selected position passes that message to onItemClick, and tapping any other
 * position is reported through onPositionClick.
 */
package com.xiaomi.mifi.sms.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.mifi.sms.adapter.SmsListAdapter;
import com.xiaomi.mifi.sms.helper.SmsMessage2;

class ItemClickListener implements AdapterView.OnItemClickListener {
    
    final SelectorListView listView;
    
    ItemClickListener(SelectorListView hv) {
        listView = hv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Check if we're in selection mode.
        if (listView.checkable.isSelectionMode()) {
            listView.checkable.toggleItem(view, position);
            // Returning here stops a selection-mode tap from also opening or selecting a message.
            return;
        }
        
        // Test whether this position is the adapter's selected one.
        SmsListAdapter adapter = (SmsListAdapter) parent.getAdapter();
        if (adapter.getSelectedPosition() == position) {
            SmsMessage2 sms = (SmsMessage2) parent.getItemAtPosition(position);
            listView.operationListener.onItemClick(sms);
        } else {
            listView.operationListener.onPositionClick(position);
        }
    }

}
