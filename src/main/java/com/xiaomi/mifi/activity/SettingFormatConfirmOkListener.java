/*
 * Starts the disk format once the user confirms, reaching the activity through the listener that
 * built the dialog.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class SettingFormatConfirmOkListener implements DialogInterface.OnClickListener {
    final SettingFormatConfirmListener listener;

    SettingFormatConfirmOkListener(SettingFormatConfirmListener settingFormatConfirmListener) {
        this.listener = settingFormatConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.formatDisk();
    }
}
