/*
 * Result of listing a storage volume in the local explorer. On success the volume becomes current
 * and its list is shown; on error only the loading state is turned off.
 */
package com.xiaomi.mifi.file.ui;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.file.helper.FileInfo;
import com.xiaomi.mifi.file.helper.StorageVolume;

import java.util.List;

class LocalFolderCallback implements ResultCallback<List<FileInfo>> {
    final LocalExplorerActivity activity;
    final StorageVolume folder;

    LocalFolderCallback(LocalExplorerActivity explorerActivity, StorageVolume storageVolume) {
        this.activity = explorerActivity;
        this.folder = storageVolume;
    }

    @Override
    public void onSuccess2(List<FileInfo> data) {
        // The current volume changes only after the listing succeeds, so a failed switch keeps the
        // previous volume.
        this.activity.currentVolume = this.folder;
        this.activity.updateList(data);
    }

    @Override
    public void onError(RouterError error) {
        this.activity.setLoading(false);
    }
}
