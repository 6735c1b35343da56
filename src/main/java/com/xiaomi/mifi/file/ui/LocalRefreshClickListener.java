/*
 * Click listener that calls uploadSelected on the local explorer activity.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;

class LocalRefreshClickListener implements View.OnClickListener {
    final LocalExplorerActivity activity;

    LocalRefreshClickListener(LocalExplorerActivity explorerActivity) {
        this.activity = explorerActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.uploadSelected();
    }
}
