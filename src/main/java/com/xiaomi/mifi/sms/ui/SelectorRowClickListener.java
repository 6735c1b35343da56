package com.xiaomi.mifi.sms.ui;

import android.view.View;

/**
 * Opens the choice list of one correction setting (province, city, operator or brand).
 */
class SelectorRowClickListener implements View.OnClickListener {

    final RouterSmsDataUsageActivity activity;
    final int listId;

    SelectorRowClickListener(RouterSmsDataUsageActivity activity, int listId) {
        this.activity = activity;
        this.listId = listId;
    }

    @Override
    public void onClick(View v) {
        activity.showSelector(listId);
    }
}
