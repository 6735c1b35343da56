/*
 * Handles each progress poll that RefreshRunnable makes through loadStorageInfo, and does nothing
 * once cancelled is set. While RangeFlag.enabled is false, it shows a percentage and queues
 * refreshTask again after 2000 ms. When enabled is true or the poll fails, it closes the dialog,
 * marks the paste finished, reloads the current path, clears the selection, shows the menu,
 * records an event and toasts.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.RangeFlag;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.file.helper.Selection2;
import com.xiaomi.mifi.stat.RouterStatReporter;

class PasteProgressCallback implements ResultCallback<RangeFlag> {
    final RefreshRunnable owner;

    PasteProgressCallback(RefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(RangeFlag v) {
        if (!owner.view.cancelled) {
            if (!v.enabled) {
                owner.view.progressDialog.setIndeterminate(false);
                // The percentage is upperBound divided by lowerBound times 100, truncated to int;
                // for example, 30 and 120 give 25. A lowerBound of 0 makes the double infinite or
                // NaN, which the cast turns into Integer.MAX_VALUE or 0.
                owner.view.progressDialog.setProgress((int) (v.upperBound / (double) v.lowerBound * 100));
                owner.view.handler.postDelayed(owner.view.refreshTask, 2000);
            } else {
                if (owner.view.progressDialog != null && owner.view.progressDialog.isShowing()) {
                    owner.view.progressDialog.dismiss();
                }
                // pasteFinished makes a later PasteCancelListener call skip its refresh, reload
                // and clearing.
                owner.view.pasteFinished = true;
                owner.view.reloadCurrentPath();
                Selection2.getInstance().clear();
                owner.view.updateMenu(true, false);
                RouterStatReporter.trackEvent(AppGlobals.getApplication(), "file_paste_success_count");
                Toast.makeText(owner.view.context, R.string.file_paste_success, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onError(RouterError error) {
        if (!owner.view.cancelled) {
            if (owner.view.progressDialog != null && owner.view.progressDialog.isShowing()) {
                owner.view.progressDialog.dismiss();
            }
            owner.view.pasteFinished = true;
            owner.view.reloadCurrentPath();
            Selection2.getInstance().clear();
            owner.view.updateMenu(true, false);
            RouterStatReporter.trackEvent(AppGlobals.getApplication(), "file_paste_error_count");
            Toast.makeText(owner.view.context, RouterError.getErrorMessage(error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
