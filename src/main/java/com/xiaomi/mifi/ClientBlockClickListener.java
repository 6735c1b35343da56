/*
 * Click handler that enters view mode 2 and redraws the client list only when countEligibleDevices
 * reports at least one device; with zero devices the click does nothing.
 */
package com.xiaomi.mifi;

import android.view.View;

class ClientBlockClickListener implements View.OnClickListener {
    final ClientActivity activity;

    ClientBlockClickListener(ClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.countEligibleDevices() > 0) {
            this.activity.updateViewMode(2);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
