/*
 * Click listener that reloads every page of the explorer's SMS list through its loadAll method.
 */
package com.xiaomi.mifi.sms.ui;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {

    final RouterSmsExplorerActivity activity;

    ListRefreshClickListener(RouterSmsExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.explorerView.loadAll();
    }
}
