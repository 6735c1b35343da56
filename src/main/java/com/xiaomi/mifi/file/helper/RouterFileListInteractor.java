/*
 * Routes the file browser's delete, list, new-folder and download requests for the device's
 * storage to the WebDAV handler that the hosting explorer activity owns. Each method fetches that
 * handler from the context, which it casts to RouterExplorerActivity, so the interactor must be
 * built with that activity. When the activity has no handler yet, the callback gets an error at
 * once and no request is sent. New folders go under the inherited currentPath.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.AsyncResponseHandler;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.file.ui.RouterExplorerActivity;

import java.io.File;
import java.util.List;

public class RouterFileListInteractor extends FileListInteractor {
    public RouterFileListInteractor(Context context) {
        super(context);
    }

    @Override
    public void deleteFiles(List<FileInfo> files, AsyncResponseHandler<List<Boolean>> handler) {
        // The handler is looked up on every call rather than cached, so a handler the activity
        // sets later is used by the next request.
        WebDavHandler webDavHandler = ((RouterExplorerActivity) this.context).getWebDavHandler();
        if (webDavHandler == null) {
            handler.onError(RouterError.NOT_REACHABLE);
        } else {
            webDavHandler.deleteFiles(files, handler);
        }
    }

    @Override
    public void listFiles(String currentPath, AsyncResponseHandler<List<FileInfo>> handler) {
        WebDavHandler webDavHandler = ((RouterExplorerActivity) this.context).getWebDavHandler();
        if (webDavHandler == null) {
            handler.onError(RouterError.NOT_REACHABLE);
        } else {
            webDavHandler.listFiles(currentPath, handler);
        }
    }

    @Override
    public void createFolder(String folderName, AsyncResponseHandler<Void> handler) {
        // With no current folder there is no place to create in, so this fails before contacting
        // the device.
        if (TextUtils.isEmpty(this.currentPath)) {
            handler.onError(RouterError.ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN);
            return;
        }
        String path = this.currentPath;
        // Joins with the platform separator without doubling it: "/sda" or "/sda/" with "new" both
        // give "/sda/new".
        path = this.currentPath.endsWith(File.separator) ? path + folderName : path + File.separator + folderName;
        WebDavHandler webDavHandler = ((RouterExplorerActivity) this.context).getWebDavHandler();
        if (webDavHandler == null) {
            // A missing handler is reported here as a forbidden create, unlike the NOT_REACHABLE
            // used by the other methods.
            handler.onError(RouterError.ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN);
        } else {
            webDavHandler.createFolder(path, handler);
        }
    }

    @Override
    public void pasteFiles(List<FileInfo> fileList, String remotePath, AsyncResponseHandler<Boolean> handler) {
        // The local download target is checked before anything is fetched from the device.
        if (handler != null && !XMRouterApplication.isDownloadPathValid()) {
            handler.onError(RouterError.INVALID_DOWNLOAD_TARGET_PATH);
            return;
        }
        WebDavHandler webDavHandler = ((RouterExplorerActivity) this.context).getWebDavHandler();
        if (webDavHandler == null) {
            handler.onError(RouterError.NOT_REACHABLE);
        } else {
            webDavHandler.pasteFiles(this.context, fileList, remotePath, handler);
        }
    }
}
