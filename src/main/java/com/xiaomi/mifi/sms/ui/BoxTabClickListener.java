/*
 * Shows one box of the SMS explorer when its tab is clicked, passing the tab's fixed box number to
 * RouterSmsExplorerActivity.showBox.
 */
package com.xiaomi.mifi.sms.ui;

import android.view.View;

/**
 * Shows the inbox (1) or the sent box (2).
 */
class BoxTabClickListener implements View.OnClickListener {

    final RouterSmsExplorerActivity activity;
    final int box;

    BoxTabClickListener(RouterSmsExplorerActivity activity, int box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        activity.showBox(box);
    }
}
