/*
 * Callback for one page request from RouterSmsExplorerView.loadPage. It stores the page's records
 * and paging data on the view, then posts a message to the view's handler, which continues or ends
 * the load.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ConfigBundle;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SmsBoxPageCallback implements ResultCallback<ConfigBundle> {

    SmsBoxPageCallback(RouterSmsExplorerView view) {
        this.view = view;
    }

    final RouterSmsExplorerView view;

    @Override
    public void onSuccess2(ConfigBundle config) {
        view.pendingSms.addAll(config.entries);
        view.currentPage = config.page;
        view.pageCount = config.pageCount;
        // A missing token keeps the previous one, or a fixed default when none has been received
        // yet.
        view.pageToken = config.token == null ? (view.pageToken == null ? "12" : view.pageToken)
                : config.token.substring(0);
        Logger.log("RouterSms View: GetSmsBoxOnePage onSuccess (" + view.currentPage + "/" + view.pageCount + ")");
        Message msg = new Message();
        // Example: page 2 of 3 posts code 1 (more pages), and page 3 of 3 posts code 2 (all
        // loaded). Both arrive 100 ms later.
        msg.what = view.currentPage < view.pageCount ? 1
                : 2;
        msg.arg1 = 0;
        view.handler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onError(RouterError error) {
        Logger.log("RouterSms View: GetSmsBoxOnePage onFailure (" + view.currentPage + "/" + view.pageCount + ")");
        Message msg = new Message();
        // A failure ends the load with code 2, arg1 set to 1 and the router's error code in arg2.
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = error.getCode();
        view.handler.sendMessageDelayed(msg, 100);
    }
}
