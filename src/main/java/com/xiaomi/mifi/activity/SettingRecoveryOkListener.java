/*
 * When the user confirms, starts the factory reset and hides the reset button, so it cannot be
 * clicked while the reset runs.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.view.View;

import com.xiaomi.mifi.R;

class SettingRecoveryOkListener implements DialogInterface.OnClickListener {
    final SettingRecoveryConfirmListener listener;

    SettingRecoveryOkListener(SettingRecoveryConfirmListener settingRecoveryConfirmListener) {
        this.listener = settingRecoveryConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.startRecovery();
        // INVISIBLE keeps the button's space in the layout while hiding it.
        this.listener.activity.findViewById(R.id.recovery_do_recovery).setVisibility(View.INVISIBLE);
    }
}
