/*
 * Uploads feedback off the UI thread: it gathers the router token, app version, the title extra
 * and the typed message, calls FileManager's upload methods, then reports the outcome to the
 * activity's handler as message 1 for success or 2 for failure. With wifiFlag set, both the app
 * log and the router log are sent; otherwise only the router log is sent.
 */
package com.xiaomi.mifi.activity;

import android.os.Message;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.upgrade.FileManager;
import com.xiaomi.mifi.upgrade.Upgradeutils;

class FeedbackSubmitThread extends Thread {
    final String fileName;
    final FeedbackInputActivity activity;
    /**
     * Chooses whether the app-side log is uploaded before the router log.
     */
    final boolean wifiFlag;

    FeedbackSubmitThread(FeedbackInputActivity activity,boolean wifiFlag,
            String fileName) {
        this.activity = activity;
        this.wifiFlag = wifiFlag;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        FileManager fm = new FileManager(activity.context);
        String appKey = XMRouterApplication.routerManager.getRouterToken();
        String appVersion = Upgradeutils.formatVersion(Upgradeutils.getVersionName(activity));
        String type = activity.getIntent().getStringExtra("extra_title");
        String msg = activity.contentEdit.getText().toString();
        String final_msg = "================================ " + type
                + "================================ \r\n\r\n"
                + activity.contentEdit.getText().toString();

        String curVer = XMRouterApplication.routerManager.getVersion();

        if (wifiFlag){
            // The router upload is attempted only after the app upload succeeds, and either
            // failure reports message 2.
            if (fm.uploadLogFile4app(appKey, appVersion, type, msg)) {
                if (fm.uploadLogFile4router(appKey, curVer, type, msg,fileName)) {
                    Message message = new Message();
                    message.what = 1;
                    // Results go to the handler, which does the dialog and toast work on its own
                    // thread, after a 100 ms delay.
                    activity.handler.sendEmptyMessageDelayed(message.what, 100);
                } else {
                    Message message = new Message();
                    message.what = 2;
                    activity.handler.sendEmptyMessageDelayed(message.what, 100);
                }
            } else {
                Message message = new Message();
                message.what = 2;
                activity.handler.sendEmptyMessageDelayed(message.what, 100);
            }
        }else {
            if (fm.uploadLogFile4router(appKey, curVer, type, msg,fileName)) {
                Message message = new Message();
                message.what = 1;
                activity.handler.sendEmptyMessageDelayed(message.what, 100);
            } else {
                Message message = new Message();
                message.what = 2;
                activity.handler.sendEmptyMessageDelayed(message.what, 100);
            }
        }
    }
}
