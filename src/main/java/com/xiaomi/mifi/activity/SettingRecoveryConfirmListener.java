/*
 * Asks for confirmation before a factory reset. The OK button goes to SettingRecoveryOkListener,
 * which starts the reset; the cancel button has no listener.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.DialogBuilder;

class SettingRecoveryConfirmListener implements View.OnClickListener {
    final SettingRecoveryFactoryActivity activity;

    SettingRecoveryConfirmListener(SettingRecoveryFactoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This listener is handed on so the OK handler can reach the activity.
        new DialogBuilder(this.activity).setTitle(R.string.common_hint).setMessage(R.string.setting_facroty_reset_activity_confirm_body).setPositiveButton(R.string.ok_button, new SettingRecoveryOkListener(this)).setNegativeButton(R.string.cancel, null).create().show();
    }
}
