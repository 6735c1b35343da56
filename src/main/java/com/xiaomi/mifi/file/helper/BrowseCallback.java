/*
 * Wraps a caller's callback for a folder listing. On success it records the listed path as the
 * owning loader's current path before it forwards the list. Errors are forwarded and leave the
 * path as it was.
 */
package com.xiaomi.mifi.file.helper;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

import java.util.List;

class BrowseCallback implements ResultCallback<List<FileInfo>> {

    final FileListLoader owner;
    final String path;
    final ResultCallback callback;

    BrowseCallback(FileListLoader owner, String path, ResultCallback callback) {
        this.owner = owner;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onSuccess2(List <FileInfo> list) {
        owner.currentPath = path;
        callback.onSuccess2(list);
    }

    @Override
    public void onError(RouterError error) {
        callback.onError(error);
    }

}
