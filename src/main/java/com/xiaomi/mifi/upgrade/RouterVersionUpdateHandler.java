/*
 * Drives the router update screen from handler messages. 0 starts the version check, 1, 2 and 51
 * close the progress dialog and redraw the views, and 71 refreshes hosts. Codes not listed are
 * ignored.
 */
package com.xiaomi.mifi.upgrade;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.application.XMRouterApplication;

class RouterVersionUpdateHandler extends Handler
{
    final RouterVersionUpdateActivity activity;

    RouterVersionUpdateHandler(RouterVersionUpdateActivity routerActivity)
    {
        super();

        activity = routerActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 0:
                this.activity.checkRouterVersion();

                break;

            case 1:
            case 2:
                // The dialog may be absent or already hidden, so it is dismissed only while
                // showing.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.updateViews();

                break;

            case 51:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.updateViews();

                break;

            case 71:
                // refresh hosts, then schedule the next refresh in two minutes
                RouterVersionUpdateActivity.logDebug("handleMessage() call ==========refreshHostManual==========");
                XMRouterApplication.routerManager.refreshHostManual(null);
                // Re-posting 71 to itself keeps the refresh repeating every 120000 ms; nothing in
                // this switch stops it.
                this.activity.handler.sendEmptyMessageDelayed(71, 120000);

                break;
        }
    }
}
