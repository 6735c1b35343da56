/*
 * UI side of the explorer's asynchronous work: it receives the codes listed below and updates
 * RouterSmsExplorerView to match. In every case, arg1 of 0 means success. Messages that arrive
 * after the activity starts finishing are dropped, so late results do not touch a closing screen.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.common.logging.Logger;

class ViewMessageHandler extends Handler {

    final RouterSmsExplorerView view;

    ViewMessageHandler(RouterSmsExplorerView view) {
        this.view = view;
    }

    // what: 1 page loaded, 2 all pages loaded, 3 delete finished, 4 sms sent
    @Override
    public void handleMessage(Message msg) {
        Logger.log("RouterSms View: handleMessage: " + view.messageName(msg));
        if (view.activity.isFinishing())
            return;
        switch (msg.what) {
            case 1:
                if (msg.arg1 == 0) {
                    // Moving pendingSms into loadedSms before redrawing makes the list grow with
                    // each page, while the next page is already being requested.
                    view.loadedSms.addAll(view.pendingSms);
                    view.pendingSms.clear();
                    if (!view.listContainer.isShown()) {
                        view.listContainer.setVisibility(View.VISIBLE);
                    }
                    // loadPage sets currentPage to the next page, so currentPage == 2 below means
                    // the first page just arrived and the menu is put in a non-selection state.
                    // Example: page 1 of 3 arrives, loadPage(2) runs, then updateMenuState(false)
                    // is called.
                    view.loadPage(view.currentPage + 1);
                    view.showSmsList(view.loadedSms);
                    view.updateMenuState(view.currentPage == 2 ? false : view.listView.isSelectionMode());
                } else {
                    view.setLoading(false);
                    Toast.makeText(view.context, R.string.sms_list_error, Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // Code 2 ends the load whether it succeeded or failed, which lets sendSms work
                // again.
                view.loadingAll = false;
                if (msg.arg1 == 0) {
                    view.loadedSms.addAll(view.pendingSms);
                    view.pendingSms.clear();
                    if (!view.listContainer.isShown()) {
                        view.listContainer.setVisibility(View.VISIBLE);
                    }
                    view.showSmsList(view.loadedSms);
                    view.updateMenuState(view.listView.isSelectionMode());
                } else {
                    view.setLoading(false);
                    Toast.makeText(view.context, R.string.sms_list_error, Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                if (view.progressDialog != null && view.progressDialog.isShowing())
                    view.progressDialog.dismiss();
                if (msg.arg1 == 0) {
                    // After a successful delete, the selection is cleared and the whole box is
                    // reloaded, because loadAll rebuilds loadedSms from the router.
                    view.smsAdapter.setSelectedPosition(-1);
                    view.updateMenuState(false);
                    view.exitSelectionMode();
                    view.loadAll();
                    Toast.makeText(view.context, view.context.getString(R.string.file_delete_success), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The failure text comes from the router error code carried in arg2.
                    Toast.makeText(view.context,
                            RouterError.getErrorMessage(RouterError
                                    .fromCode(msg.arg2))
                            , Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (view.progressDialog != null && view.progressDialog.isShowing())
                    view.progressDialog.dismiss();
                if (msg.arg1 == 0) {
                    // On success the composer is set to dismiss itself. The progress dialog has
                    // already been closed for both outcomes.
                    view.composer.setAudoDismiss(true);
                    Toast.makeText(view.context, view.context.getString(R.string.sms_send_success), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(view.context, view.context.getString(R.string.sms_send_failed), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

}
