package com.xiaomi.mifi.file.ui;

/**
 * Listener for the explorer menu actions.
 */
public interface ExplorerActionListener {

    /**
     * Invoked when a new folder should be created.
     */
    public void showCreateFolderDialog();

    /**
     * Invoked when a file should be uploaded from local.
     */
    public void openLocalExplorer();

    /**
     * Invoked when the paste menu item is clicked, to paste the held selection into the current
     * folder.
     */
    public void pasteFiles();

    /**
     * Invoked to drop the held selection without pasting.
     */
    public void cancelPaste();

}
