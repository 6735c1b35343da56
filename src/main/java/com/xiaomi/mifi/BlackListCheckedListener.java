/*
 * Checkbox listener bound to one row position. Checking adds the position to the activity's
 * selectedPositions and unchecking removes it, so the selection is kept by list position, not by
 * MAC.
 */
package com.xiaomi.mifi;

import android.widget.CompoundButton;

class BlackListCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final int position;
    final BlackListAdapter adapter;

    BlackListCheckedListener(BlackListAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.adapter.activity.selectedPositions.add(Integer.valueOf(this.position));
        } else {
            this.adapter.activity.selectedPositions.remove(Integer.valueOf(this.position));
        }
    }
}
