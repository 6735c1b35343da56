/*
 * Receives the listing when reloadCurrentPath browses to the current path again after a paste, a
 * rename or a return from the local explorer; success goes through showFiles, and failure ends
 * loading and toasts the error.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.util.List;

class FileListReloadCallback implements ResultCallback<List<FileInfo>> {
    final RouterExplorerView view;
    FileListReloadCallback(RouterExplorerView view) {
        this.view = view;
    }

    @Override
    public void onSuccess2(List<FileInfo> list) {
        view.showFiles(list);
    }

    @Override
    public void onError(RouterError error) {
        view.setLoading(false);
        Toast.makeText(view.context, RouterError.getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }
}
