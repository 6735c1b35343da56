/*
 * Click handler that returns the client screen to view mode 0, then redraws the list so each row
 * rebinds under that mode.
 */
package com.xiaomi.mifi;

import android.view.View;

class ClientUnselectClickListener implements View.OnClickListener {
    final ClientActivity activity;

    ClientUnselectClickListener(ClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.updateViewMode(0);
        this.activity.adapter.notifyDataSetChanged();
    }
}
