/*
 * Asks for confirmation before a disk format. Only the OK button has a listener,
 * SettingFormatConfirmOkListener, which goes on to call formatDisk; the cancel button has none.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.DialogBuilder;

class SettingFormatConfirmListener implements View.OnClickListener {
    final SettingFormatActivity activity;

    SettingFormatConfirmListener(SettingFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // SettingFormatConfirmOkListener gets this listener so it can reach the activity.
        new DialogBuilder(this.activity).setTitle(R.string.common_hint).setMessage(R.string.setting_format_confirm_hint).setPositiveButton(R.string.ok_button, new SettingFormatConfirmOkListener(this)).setNegativeButton(R.string.cancel, null).create().show();
    }
}
