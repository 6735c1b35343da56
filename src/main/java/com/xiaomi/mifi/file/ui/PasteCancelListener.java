/*
 * Runs when the paste progress dialog is cancelled. It sets cancelled so pending polls do nothing.
 * If the paste had not finished, it removes the queued refreshTask, refreshes and reloads the
 * listing, clears the selection and shows the menu; finally it detaches itself from the dialog.
 */
package com.xiaomi.mifi.file.ui;

import android.content.DialogInterface;

import com.xiaomi.mifi.file.helper.Selection2;

class PasteCancelListener implements DialogInterface.OnCancelListener {
    final RouterExplorerView view;

    PasteCancelListener(RouterExplorerView view) {
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        view.cancelled = true;
        if (!view.pasteFinished) {
            view.handler.removeCallbacks(view.refreshTask);
            view.fileManager.refresh(new EmptyCallback(this));
            view.reloadCurrentPath();
            Selection2.getInstance().clear();
            view.updateMenu(true, false);
        }
        view.progressDialog.setOnCancelListener(null);
    }
}
