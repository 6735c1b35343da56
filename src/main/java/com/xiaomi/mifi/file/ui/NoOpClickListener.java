/*
 * Click listener tied to the local explorer activity that takes no action on a click.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final LocalExplorerActivity activity;

    NoOpClickListener(LocalExplorerActivity explorerActivity) {
        this.activity = explorerActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
