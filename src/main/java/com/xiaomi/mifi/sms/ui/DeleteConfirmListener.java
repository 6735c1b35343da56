/*
 * Positive-button handler of the delete confirmation dialog. It asks the explorer's SMS loader to
 * delete the chosen messages and shows a blocking progress dialog while the request runs.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.DialogInterface;

import com.xiaomi.mifi.R;

import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    DeleteConfirmListener(RouterSmsExplorerView view, List selectedSms) {
        this.view = view;
        this.selectedSms = selectedSms;
    }

    final RouterSmsExplorerView view;
    final List selectedSms;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog appears only when deleteSms returns true, so a request that is not
        // started leaves the screen unchanged. The pageToken from the last loaded page is passed
        // along with the list.
        if (view.smsBoxHelper.deleteSms(selectedSms, view.pageToken, new BooleanResultHandler(this))) {
            view.progressDialog.setIndeterminate(true);
            view.progressDialog.setCancelable(false);
            view.progressDialog.setMessage(view.getResources().getString(
                    R.string.file_delete_loading));
            view.progressDialog.show();
        }
    }

}
