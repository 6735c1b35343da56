/*
 * Receives the listing after setCurrentPath browses to a path picked in the path gallery; success
 * goes through showFiles, which ends loading, while failure ends loading and toasts the router
 * error's message.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.util.List;

class FileListRefreshCallback implements ResultCallback<List<FileInfo>> {
    final RouterExplorerView view;
    FileListRefreshCallback(RouterExplorerView view) {
        this.view = view;
    }

    @Override
    public void onSuccess2(List<FileInfo> list) {
        view.showFiles(list);
    }

    @Override
    public void onError(RouterError error) {
        view.setLoading(false);
        Toast.makeText(view.context, RouterError.getErrorMessage(error),
                Toast.LENGTH_SHORT).show();
    }
}
