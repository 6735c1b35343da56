/*
 * Shows a loaded local listing through updateList. On error it only turns the activity's loading
 * state off, and shows no message.
 */
package com.xiaomi.mifi.file.ui;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.util.List;

class LocalLoadCallback implements ResultCallback<List<FileInfo>> {
    final LocalExplorerActivity activity;

    LocalLoadCallback(LocalExplorerActivity explorerActivity) {
        this.activity = explorerActivity;
    }

    @Override
    public void onSuccess2(List<FileInfo> data) {
        this.activity.updateList(data);
    }

    @Override
    public void onError(RouterError error) {
        this.activity.setLoading(false);
    }
}
