package com.xiaomi.mifi.file.ui;

import com.xiaomi.mifi.file.helper.FileInfo;

/**
 * What EditableListView forwards to its screen: selection start and end, a folder or file tapped,
 * and the actions of the action bar and menu. A screen overrides the ones it offers.
 */
public interface PathItemClickListener {
    default void onSelectionStarted() {
    }

    default void onSelectionEnded() {
    }

    default void onFolderClick(String name) {
    }

    default void onItemSelected(FileInfo file) {
    }

    /** "detail", "copy" or "cut" from the action menu's more dialog. */
    default void onOperation(String operation) {
    }

    default void onDownload() {
    }

    default void onDelete() {
    }

    default void onRename() {
    }

    default void showDetails() {
    }

    default void onCopySelected() {
    }

    default void onCreateFolder() {
    }

    default void onUpload() {
    }

    default void setOperationEnabled(boolean enabled) {
    }

    default void onSelectAll() {
    }

    default void onEditModeExit() {
    }

    default void onCancel() {
    }
}
