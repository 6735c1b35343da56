/*
 * Receives the listing when setRootPath opens the root. On success it reveals the list container,
 * shows the files (which also ends loading) and the menu, then calls the caller's optional
 * callback with null. On failure it ends loading, forwards the error and toasts its message.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.util.List;

class FileListLoadCallback implements ResultCallback<List<FileInfo>> {
    final RouterExplorerView view;
    final ResultCallback callback;

    FileListLoadCallback(RouterExplorerView view, ResultCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onSuccess2(List<FileInfo> list) {
        view.listContainer.setVisibility(View.VISIBLE);
        view.showFiles(list);
        view.updateMenu(true, true);
        if (callback != null) callback.onSuccess2(null);
    }

    @Override
    public void onError(RouterError error) {
        view.setLoading(false);
        if (callback != null) callback.onError(error);
        Toast.makeText(view.context, RouterError.getErrorMessage(error),
                Toast.LENGTH_SHORT).show();
    }
}
