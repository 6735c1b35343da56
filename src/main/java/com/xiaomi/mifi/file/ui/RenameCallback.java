/*
 * Finishes a rename started by renameFile. Both outcomes dismiss the blocking progress dialog;
 * success reloads the current path so the new name appears, and failure toasts the error only
 * while the view is activated.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;

class RenameCallback implements ResultCallback<Void> {
    final RouterExplorerView view;
    final ProgressPercentDialog dialog;

    RenameCallback(RouterExplorerView view, ProgressPercentDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess2(Void v) {
        dialog.dismiss();
        view.reloadCurrentPath();
    }

    @Override
    public void onError(RouterError error) {
        dialog.dismiss();
        if (view.isActivated()) {
            Toast.makeText(view.context, RouterError.getErrorMessage(error), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
