package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class DownloadCallback implements ResultCallback<Boolean> {
    final RouterExplorerView explorer;

    DownloadCallback(RouterExplorerView view) {
        this.explorer = view;
    }

    @Override
    public void onSuccess2(Boolean data) {
        // True shows the save directory in a long toast (duration 1 is Toast.LENGTH_LONG); false
        // shows the file_download_empty message.
        if (data.booleanValue()) {
            Toast.makeText(this.explorer.context, String.format(this.explorer.context.getString(R.string.file_download_save_directory), "MiFi/download"), 1).show();
            return;
        }
        Toast.makeText(this.explorer.context, R.string.file_download_empty, 0).show();
    }

    @Override
    public void onError(RouterError error) {
        String errMsg;
        // A failed download operation gets its own status string; every other error uses the
        // generic message.
        if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_OPERATION_FAILED) {
            errMsg = this.explorer.context.getString(R.string.remote_download_status_failed);
        } else {
            errMsg = RouterError.getErrorMessage(error);
        }
        Toast.makeText(this.explorer.context, errMsg, 0).show();
    }
}
