package com.xiaomi.mifi.file.ui;

/**
 * Explorer operations: create folder, download, rename and upload.
 */
public interface ExplorerActions {
    void onCreateFolder();

    void onDownload();

    void onRename();

    void onUpload();
}
