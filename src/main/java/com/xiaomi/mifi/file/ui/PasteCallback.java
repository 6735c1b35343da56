/*
 * Receives the result of starting a copy or move in pasteFiles. Success posts refreshTask, which
 * begins progress polling through RefreshRunnable. Failure closes the progress dialog if it is
 * showing, empties the Selection2 selection, shows the menu, records a paste-error event and
 * toasts the error message.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.file.helper.Selection2;
import com.xiaomi.mifi.stat.RouterStatReporter;

class PasteCallback implements ResultCallback<Void> {
    final RouterExplorerView view;

    PasteCallback(RouterExplorerView view) {
        this.view = view;
    }

    @Override
    public void onSuccess2(Void v) {
        view.handler.post(view.refreshTask);
    }

    @Override
    public void onError(RouterError error) {
        if (view.progressDialog != null && view.progressDialog.isShowing()) {
            view.progressDialog.dismiss();
        }
        Selection2.getInstance().clear();
        view.updateMenu(true, false);
        RouterStatReporter.trackEvent(AppGlobals.getApplication(), "file_paste_error_count");
        Toast.makeText(view.context, RouterError.getErrorMessage(error), Toast.LENGTH_SHORT)
                .show();
    }
}
