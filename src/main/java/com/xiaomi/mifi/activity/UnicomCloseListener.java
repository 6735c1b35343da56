/*
 * Closes the IoT charge screen when the bound view is clicked.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class UnicomCloseListener implements View.OnClickListener {
    final UnicomIioTChargeActivity activity;

    UnicomCloseListener(UnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
