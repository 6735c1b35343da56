/*
 * Click listener bound to a FileActionBar; its handler takes no action when a click arrives.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;

class FileActionBarClickListener implements View.OnClickListener {
    final FileActionBar bar;

    FileActionBarClickListener(FileActionBar actionBar) {
        this.bar = actionBar;
    }

    @Override
    public void onClick(View view) {
    }
}
