/*
 * Passes a local listing to the activity's updateList. An error leaves the activity unchanged,
 * including its loading state.
 */
package com.xiaomi.mifi.file.ui;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.util.List;

class LocalListCallback implements ResultCallback<List<FileInfo>> {
    final LocalExplorerActivity activity;

    LocalListCallback(LocalExplorerActivity explorerActivity) {
        this.activity = explorerActivity;
    }

    @Override
    public void onSuccess2(List<FileInfo> data) {
        this.activity.updateList(data);
    }

    @Override
    public void onError(RouterError error) {
    }
}
