/*
 * Tells the user how a download ended, using toasts on the explorer's context.
 */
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
        // True shows the save directory in a long toast; false
        // shows the file_download_empty message.
        if (data.booleanValue()) {
            // The format argument fills the save-directory string with the fixed folder name
            // MiFi/download.
            Toast.makeText(this.explorer.context, String.format(this.explorer.context.getString(R.string.file_download_save_directory), "MiFi/download"), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this.explorer.context, R.string.file_download_empty, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(RouterError error) {
        String errMsg;
        // A failed datacenter download operation gets the remote-download failure text instead of
        // the generic router error message.
        if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_OPERATION_FAILED) {
            errMsg = this.explorer.context.getString(R.string.remote_download_status_failed);
        } else {
            errMsg = RouterError.getErrorMessage(error);
        }
        Toast.makeText(this.explorer.context, errMsg, Toast.LENGTH_SHORT).show();
    }
}
