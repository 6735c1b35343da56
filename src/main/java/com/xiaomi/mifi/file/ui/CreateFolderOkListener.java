/*
 * Positive-button listener for the create-folder dialog that hands the click and the dialog to the
 * CreateFolderInputView through onConfirm; when the inflated input view is null, the click does
 * nothing.
 */
package com.xiaomi.mifi.file.ui;

import android.content.DialogInterface;

class CreateFolderOkListener implements DialogInterface.OnClickListener {
    final RouterExplorerView view;
    final CreateFolderInputView createFolderView;

    CreateFolderOkListener(RouterExplorerView view, CreateFolderInputView createFolderView) {
        this.view = view;
        this.createFolderView = createFolderView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (createFolderView != null) {
            createFolderView.onConfirm(dialog);
        }
    }
}
