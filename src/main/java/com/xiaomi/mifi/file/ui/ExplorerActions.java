package com.xiaomi.mifi.file.ui;

/**
 * Explorer operations: create folder, download, delete, rename, upload, and the more dialog's
 * operations.
 */
public interface ExplorerActions {
    void onDelete();

    void onOperation(String operation);

    void onCreateFolder();

    void onDownload();

    void onRename();

    void onUpload();
}
