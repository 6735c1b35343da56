/*
 * Tells the user how an upload ended. A true or false result each gets its own toast, and then the
 * activity finishes with -1. A router error shows a network-error toast and leaves the activity
 * open.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class UploadResultCallback implements ResultCallback<Boolean> {
    final LocalExplorerActivity activity;

    UploadResultCallback(LocalExplorerActivity explorerActivity) {
        this.activity = explorerActivity;
    }

    @Override
    public void onSuccess2(Boolean data) {
        if (data.booleanValue()) {
            Toast.makeText(this.activity.context, R.string.file_upload_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity.context, R.string.file_upload_failed, Toast.LENGTH_SHORT).show();
        }
        this.activity.finishWithResult(-1, null);
    }

    @Override
    public void onError(RouterError error) {
        // The router error's own message is not shown; every error gets the same network text.
        Toast.makeText(this.activity.context, R.string.error_network_exception, Toast.LENGTH_SHORT).show();
    }
}
