/*
 * Confirm-button listener of the rename dialog. It reads the typed name from the AppDialog's input
 * and calls renameFile for the single selected file, but an empty or unchanged name returns
 * without any request.
 */
package com.xiaomi.mifi.file.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.file.helper.FileInfo;

import java.util.List;

class RenameClickListener implements DialogInterface.OnClickListener {
    final RouterExplorerView view;
    final List selectedFiles;

    RenameClickListener(RouterExplorerView view, List selectedFiles) {
        this.view = view;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppDialog appDialog = (AppDialog) dialog;
        EditText text = appDialog.getInputView();
        String newName = text.getText().toString();

        FileInfo fileInfo = (FileInfo) selectedFiles.get(0);
        if (newName.length() == 0 || newName.equals(fileInfo.getName())) {
            return;
        }

        // The parent prefix is the path minus the old name's length; for /a/b.txt named b.txt it
        // keeps /a/, so the new path is /a/ plus the typed name.
        String path = fileInfo.getPath().substring(0, fileInfo.getPath().length() - fileInfo.getName().length());
        view.renameFile((FileInfo) selectedFiles.get(0), path + newName);
    }
}
