/*
 * Closes the charge activity when the back control is tapped, by finishing it.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class ChargeBackClickListener implements View.OnClickListener {
    final JSUnicomIioTChargeActivity activity;
    ChargeBackClickListener(JSUnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
};
