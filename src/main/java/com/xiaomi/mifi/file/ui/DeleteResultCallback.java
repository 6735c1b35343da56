/*
 * Finishes a delete started by DeleteConfirmListener. On both success and error it closes the
 * progress dialog, reloads the current folder and shows a toast. A success result holds one
 * Boolean per file, and the toast reports how many were removed.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

import java.util.List;

class DeleteResultCallback implements ResultCallback<List<Boolean>> {
    final DeleteConfirmListener confirm;

    DeleteResultCallback(DeleteConfirmListener listener) {
        confirm = listener;
    }

    @Override
    public void onSuccess2(List<Boolean> list) {
        // The null and isShowing checks make sure dismiss only runs on a dialog that exists and is
        // on screen.
        if (confirm.explorer.progressDialog != null && confirm.explorer.progressDialog.isShowing()) {
            confirm.explorer.progressDialog.dismiss();
        }
        confirm.explorer.reloadCurrentPath();
        int count = 0;
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).booleanValue()) {
                    count++;
                }
            }
        }
        String message;
        // An empty result list gives count 0, which equals size 0, so it counts as full success.
        // Example: the results true, false, true give count 2 and size 3. The message is then the
        // partial-success text followed by 2, a newline, and the failure text followed by 1.
        if (count == list.size()) {
            message = confirm.explorer.context.getString(R.string.file_delete_success);
        } else {
            message = confirm.explorer.context.getString(R.string.file_delete_half_success) + count + "\n" + confirm.explorer.context.getString(R.string.file_delete_half_failed) + (list.size() - count);
        }
        Toast.makeText(confirm.explorer.context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(RouterError error) {
        if (confirm.explorer.progressDialog != null && confirm.explorer.progressDialog.isShowing()) {
            confirm.explorer.progressDialog.dismiss();
        }
        confirm.explorer.reloadCurrentPath();
        Toast.makeText(confirm.explorer.context, RouterError.getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }
}
