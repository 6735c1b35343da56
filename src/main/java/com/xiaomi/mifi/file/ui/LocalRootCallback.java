/*
 * Handles the first listing of the local explorer. A non-empty list is shown, while a null or
 * empty list calls finishWithResult with 0 and no data.
 */
package com.xiaomi.mifi.file.ui;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.util.List;

class LocalRootCallback implements ResultCallback<List<FileInfo>> {
    final LocalExplorerActivity activity;

    LocalRootCallback(LocalExplorerActivity explorerActivity) {
        this.activity = explorerActivity;
    }

    @Override
    public void onSuccess2(List<FileInfo> data) {
        if (data != null && data.size() > 0) {
            this.activity.updateList(data);
        } else {
            this.activity.finishWithResult(0, null);
        }
    }

    @Override
    public void onError(RouterError error) {
        // Errors only turn off the loading state; no message is shown.
        this.activity.setLoading(false);
    }
}
