/*
 * Finishes a disk format request: on either outcome it dismisses the progress dialog it was given,
 * then shows a success or a failure toast.
 */
package com.xiaomi.mifi.activity;

import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;

class SettingFormatCallback implements ResultCallback<Void> {
    final SettingFormatActivity activity;
    /**
     * The progress dialog shown while formatting. This callback dismisses it on both success and
     * error, so it is not left on screen.
     */
    final ProgressPercentDialog dialog;

    SettingFormatCallback(SettingFormatActivity settingFormatActivity, ProgressPercentDialog progressPercentDialog) {
        this.activity = settingFormatActivity;
        this.dialog = progressPercentDialog;
    }

    @Override
    public void onSuccess2(Void data) {
        this.dialog.dismiss();
        Toast.makeText(this.activity, R.string.setting_format_succ, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(RouterError error) {
        // A failure only dismisses and notifies; nothing is retried.
        this.dialog.dismiss();
        Toast.makeText(this.activity, R.string.setting_format_fail, Toast.LENGTH_SHORT).show();
    }
}
