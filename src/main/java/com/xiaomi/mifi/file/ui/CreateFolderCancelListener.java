/*
 * Negative-button listener for the create-folder dialog that turns auto-dismiss back on for the
 * dialog it receives, which must be an AppDialog or the cast throws.
 */
package com.xiaomi.mifi.file.ui;

import android.content.DialogInterface;

import com.xiaomi.mifi.common.dialog.AppDialog;

class CreateFolderCancelListener implements DialogInterface.OnClickListener {
    final RouterExplorerView view;

    CreateFolderCancelListener(RouterExplorerView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AppDialog) dialog).setAutoDismiss(true);
    }
}
