/*
 * Click listener that calls connectRouter on the explorer activity for any click, whichever view
 * was clicked.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;

class MenuActionClickListener implements View.OnClickListener {
    final RouterExplorerActivity activity;

    MenuActionClickListener(RouterExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.connectRouter();
    }
}
