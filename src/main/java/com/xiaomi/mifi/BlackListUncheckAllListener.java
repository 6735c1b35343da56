/*
 * Click handler that puts the blacklist activity back into view mode 0, then redraws the list so
 * each row rebinds under that mode.
 */
package com.xiaomi.mifi;

import android.view.View;

class BlackListUncheckAllListener implements View.OnClickListener {
    final BlackListActivity activity;

    BlackListUncheckAllListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.updateViewMode(0);
        this.activity.adapter.notifyDataSetChanged();
    }
}
