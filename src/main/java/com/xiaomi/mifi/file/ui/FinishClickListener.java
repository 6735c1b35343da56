/*
 * Click listener that closes the explorer activity by calling finish on the activity it was built
 * with.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RouterExplorerActivity activity;

    FinishClickListener(RouterExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
