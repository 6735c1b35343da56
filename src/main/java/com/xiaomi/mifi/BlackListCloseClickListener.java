/*
 * Click handler that closes the blacklist screen by finishing its activity; it touches no list or
 * selection state.
 */
package com.xiaomi.mifi;

import android.view.View;

class BlackListCloseClickListener implements View.OnClickListener {
    final BlackListActivity activity;

    BlackListCloseClickListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
