/*
 * Callback wrapper used by openRoot. When the listing succeeds it sets both the owner's root and
 * current path to the opened path, then forwards the list. On error it forwards the error and
 * leaves both paths unchanged.
 */
package com.xiaomi.mifi.file.helper;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

import java.util.List;

class PathLoadCallback implements ResultCallback<List<FileInfo>> {

    final FileListLoader owner;
    final String path;
    final ResultCallback callback;

    PathLoadCallback(FileListLoader owner, String path, ResultCallback callback) {
        this.owner = owner;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onSuccess2(List <FileInfo> list) {
        owner.rootPath = path;
        owner.currentPath = path;
        callback.onSuccess2(list);
    }

    @Override
    public void onError(RouterError error) {
        callback.onError(error);
    }

}
