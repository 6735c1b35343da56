package com.xiaomi.mifi.file.helper;

import android.content.Context;

import com.xiaomi.mifi.api.AsyncResponseHandler;

import java.util.List;

/**
 * Performs the WebDAV file operations that RouterFileListInteractor forwards. createFolder
 * receives a full path, already joined from the current folder and the new name.
 */
public class WebDavHandler {
    public void pasteFiles(Context context, List<FileInfo> fileList, String targetPath, AsyncResponseHandler<Boolean> handler) {
    }

    public void pasteFilesToRemote(String action, Context context, List<FileInfo> fileList, String targetPath, AsyncResponseHandler<Boolean> handler) {
    }

    public void listFiles(String path, AsyncResponseHandler<List<FileInfo>> handler) {
    }

    public void deleteFiles(List<FileInfo> fileList, AsyncResponseHandler<List<Boolean>> handler) {
    }

    public void makeDirectory(String currentPath, AsyncResponseHandler<Void> handler) {
    }

    public void createFolder(String currentPath, AsyncResponseHandler<Void> handler) {
    }
}
