/*
 * Handles a folder listing requested by the router explorer. A non-empty list is shown. A failure
 * turns off the loading state and shows the router error in a toast.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.util.List;

class FileListCallback implements ResultCallback<List<FileInfo>> {
    final RouterExplorerView explorer;

    FileListCallback(RouterExplorerView view) {
        this.explorer = view;
    }

    @Override
    public void onSuccess2(List<FileInfo> data) {
        // A null or empty listing closes the activity at the root; a folder below it is shown
        // empty.
        if (data == null || data.size() <= 0) {
            if (this.explorer.fileManager.isAtRoot()) {
                this.explorer.activity.finish();
            } else {
                // showFiles receives the list as it came, even when it is null.
                this.explorer.showFiles(data);
            }
        } else {
            this.explorer.showFiles(data);
        }
    }

    @Override
    public void onError(RouterError error) {
        this.explorer.setLoading(false);
        Toast.makeText(this.explorer.context, RouterError.getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }
}
