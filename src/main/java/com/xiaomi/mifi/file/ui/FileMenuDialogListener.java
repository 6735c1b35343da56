/*
 * Forwards a click in the file menu's item dialog, with its item index, to the FileActionMenu's
 * onDialogItemClick.
 */
package com.xiaomi.mifi.file.ui;

import android.content.DialogInterface;

class FileMenuDialogListener implements DialogInterface.OnClickListener {
    final FileMenuClickListener parent;

    FileMenuDialogListener(FileMenuClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.parent.menu.onDialogItemClick(dialogInterface, i);
    }
}
