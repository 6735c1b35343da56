/*
 * Handles the positive button of a delete confirmation for the captured file list. It shows a
 * progress dialog, counts the event for statistics, and then asks the explorer's file manager to
 * delete the list. DeleteResultCallback receives the result.
 */
package com.xiaomi.mifi.file.ui;

import android.content.DialogInterface;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.stat.RouterStatReporter;

import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final RouterExplorerView explorer;
    final List selectedFiles;

    DeleteConfirmListener(RouterExplorerView view, List list) {
        this.explorer = view;
        this.selectedFiles = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is indeterminate and cannot be cancelled by the user; DeleteResultCallback
        // dismisses it on either outcome.
        this.explorer.progressDialog.setIndeterminate(true);
        this.explorer.progressDialog.setCancelable(false);
        this.explorer.progressDialog.setMessage(this.explorer.getResources().getString(R.string.file_delete_loading));
        this.explorer.progressDialog.show();
        RouterStatReporter.trackEvent(AppGlobals.getApplication(), "file_delete_count");
        this.explorer.fileManager.deleteFiles(this.selectedFiles, new DeleteResultCallback(this));
    }
}
