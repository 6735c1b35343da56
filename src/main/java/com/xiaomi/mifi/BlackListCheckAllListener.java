/*
 * Click handler that switches the blacklist activity to view mode 2, then redraws the list so each
 * row rebinds under that mode.
 */
package com.xiaomi.mifi;

import android.view.View;

class BlackListCheckAllListener implements View.OnClickListener {
    final BlackListActivity activity;

    BlackListCheckAllListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.updateViewMode(2);
        this.activity.adapter.notifyDataSetChanged();
    }
}
