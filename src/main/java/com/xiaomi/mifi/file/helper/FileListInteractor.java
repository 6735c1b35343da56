package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.AsyncResponseHandler;
import com.xiaomi.mifi.api.AsyncResponseHandlerEx;
import com.xiaomi.mifi.api.RouterApi;

import java.io.File;
import java.util.List;

/**
 * Get files list and navigate directories.
 */
public abstract class FileListInteractor {

    /**
     * Base class that tracks a root and a current directory. Subclasses supply listFiles; the
     * other operations do nothing unless overridden.
     */
    public Context context;

    public FileSortHelper sortHelper;

    public String rootPath = null;

    public String currentPath = null;

    public FileListInteractor(Context context) {
        this.context = context;
        sortHelper = new FileSortHelper(context);
    }

    /**
     * @return The current directory path.
     */
    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * @return true if rootPath or currentPath is unset, or currentPath is the same to rootPath.
     */
    public boolean isAtRoot() {
        // With nothing set, the interactor counts as being at the root, so goToParent will not try
        // to climb.
        if (rootPath == null || currentPath == null) {
            return true;
        } else {
            return rootPath.equalsIgnoreCase(currentPath);
        }
    }

    /**
     * @return The file list sorter.
     */
    public FileSortHelper getSortHelper() {
        return sortHelper;
    }

    /**
     * List files of path.
     *
     * @param path     The directory path
     * @param callback Notify result call back
     */
    public abstract void listFiles(String path, AsyncResponseHandler<List<FileInfo>> callback);

    /**
     * Enter directory of path.
     *
     * @param path     The directory path
     * @param callback Notify result call back
     */
    public void enterDirectory(final String path, final AsyncResponseHandler<List<FileInfo>> callback) {
        // Paths outside the root are ignored without any callback. This is a plain string-prefix
        // test against rootPath. With a null callback nothing is listed and currentPath does not
        // move.
        if (TextUtils.isEmpty(path) || !path.startsWith(rootPath)) return;
        String directoryPath = path;
        // compatible system file path.
        if (path.length() > File.separator.length() && path.endsWith(File.separator)) {
            directoryPath = path.substring(0, path.length() - File.separator.length());
        }
        if (callback != null) {
            final String target = directoryPath;
            AsyncResponseHandler<List<FileInfo>> handler = new AsyncResponseHandler<List<FileInfo>>() {
                @Override
                public void onSuccess(List<FileInfo> entity) {
                    // currentPath changes only after a successful listing, so a failed enter
                    // leaves the position where it was.
                    currentPath = target;
                    callback.onSuccess(entity);
                }

                @Override
                public void onError(RouterError error) {
                    callback.onError(error);
                }
            };
            listFiles(directoryPath, handler);
        }
    }

    /**
     * Set rootPath, listing its files first when a callback is given.
     *
     * @param path The root directory path
     */
    public void setRootPath(String path, final AsyncResponseHandler<List<FileInfo>> callback) {
        // An empty path clears both root and current path, and no callback is made.
        if (TextUtils.isEmpty(path)) {
            rootPath = null;
            currentPath = null;
            return;
        }
        // compatible system file path.
        if (path.length() > File.separator.length() && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - File.separator.length());
        }
        if (callback == null) {
            // Without a callback the root is set at once and nothing is listed.
            rootPath = path;
            currentPath = path;
        } else {
            final String target = path;
            AsyncResponseHandler<List<FileInfo>> handler = new AsyncResponseHandler<List<FileInfo>>() {
                @Override
                public void onSuccess(List<FileInfo> entity) {
                    // With a callback, both paths change only when the listing succeeds. On error
                    // the previous root stays.
                    currentPath = rootPath = target;
                    callback.onSuccess(entity);
                }

                @Override
                public void onError(RouterError error) {
                    callback.onError(error);
                }
            };
            listFiles(path, handler);
        }
    }

    /**
     * Enter child directory of current path.
     *
     * @param name     The target child directory name.
     * @param callback Notify result call back
     */
    public void enterChildDirectory(String name, final AsyncResponseHandler<List<FileInfo>> callback) {
        // compatible system file path.
        if (currentPath.endsWith(File.separator)) {
            enterDirectory(currentPath + name, callback);
        } else {
            enterDirectory(currentPath + File.separator + name, callback);
        }
    }

    /**
     * Back to parent directory of current path.
     *
     * @param callback Notify result call back
     */
    public void goToParent(final AsyncResponseHandler<List<FileInfo>> callback) {
        // The callback must not be null here. At the root it receives onSuccess(null) instead of a
        // listing.
        if (isAtRoot()) {
            callback.onSuccess(null);
        } else {
            // Cuts at the last separator, e.g. "/sdcard/a" becomes "/sdcard". A top-level
            // "/sdcard" would become "", which is mapped to "/".
            String result = currentPath.substring(0, currentPath.lastIndexOf(File.separator));
            if (result.isEmpty()) result = "/";
            enterDirectory(result, callback);
        }
    }

    /**
     * Refresh current directory content.
     *
     * @param callback Notify result call back
     */
    public void refresh(final AsyncResponseHandler<Void> callback) {

    }

    /**
     * Create new folder with name.
     *
     * @param name     The new folder name.
     * @param callback Notify result call back
     */
    public void createFolder(String name, final AsyncResponseHandler<Void> callback) {

    }

    /**
     * Rename file to newName.
     *
     * @param fileInfo The target file object
     * @param newName  The new name of target file.
     * @param callback Notify result call back
     */
    public void rename(FileInfo fileInfo, String newName, final AsyncResponseHandler<Void> callback) {

    }

    /**
     * Copy to target presetnedPath.
     *
     * @param files    The files need to be operate
     * @param callback Notify result call back
     */
    public void copyFiles(List<FileInfo> files, String presetnedPath, final AsyncResponseHandler<Void> callback) {

    }

    /**
     * Paste files to target path.
     *
     * @param files    The files need to be operate
     * @param callback Notify result call back
     */
    public void pasteFiles(List<FileInfo> files, String targetPath, final AsyncResponseHandler<Boolean> callback) {

    }

    /**
     * Paste files to remote device.
     *
     * @param files    The files need to be operate
     * @param callback Notify result call back
     */
    public void pasteFilesToRemote(String targetUrl, List<FileInfo> files, String targetDir, final AsyncResponseHandler<Boolean> callback) {

    }

    /**
     * Get paste progress for async.
     *
     * @param callback Notify result call back
     */
    public void getPasteProgress(final AsyncResponseHandler<RouterApi.PasteProgressInfo> callback) {

    }

    /**
     * Move file to target path.
     *
     * @param srcList  The files need to be operate
     * @param target   The target path of move of
     * @param callback Notify result call back
     */
    public void moveFiles(List<FileInfo> srcList, String target, final AsyncResponseHandler<Void> callback) {

    }

    /**
     * Delete files.
     *
     * @param files    The files need to be operate
     * @param callback Notify result call back
     */
    public void deleteFiles(List<FileInfo> files, final AsyncResponseHandler<List<Boolean>> callback) {

    }

    /**
     * Upload files to remote device.
     *
     * @param selectFilePath The url the files are uploaded to
     * @param files          The files to be upload
     * @param targetDir      The store path of upload file on remote device
     * @param callback Notify result call back
     */
    public void uploadFiles(String selectFilePath, List<FileInfo> files, String targetDir, final AsyncResponseHandlerEx<String> callback) {
    }
}
