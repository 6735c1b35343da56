/*
 * Shows a refreshed router listing exactly as received, including null or empty lists. On failure
 * it turns off the loading state and shows the router error in a toast. Unlike FileListCallback,
 * an empty root listing does not close the activity.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.util.List;

class RefreshListCallback implements ResultCallback<List<FileInfo>> {
    final RouterExplorerView explorer;

    RefreshListCallback(RouterExplorerView view) {
        this.explorer = view;
    }

    @Override
    public void onSuccess2(List<FileInfo> data) {
        this.explorer.showFiles(data);
    }

    @Override
    public void onError(RouterError error) {
        this.explorer.setLoading(false);
        Toast.makeText(this.explorer.context, RouterError.getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }
}
