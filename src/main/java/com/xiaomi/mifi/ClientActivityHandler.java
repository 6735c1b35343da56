/*
 * Message handler of the client activity that runs the block-then-reconnect sequence. Messages
 * 1000 and 1001 come from ClientAddBlackListCallback or from the 20 s fallback in
 * ClientAddBlackListThread, and both start a Wi-Fi auto-connect. ClientAutoConnectCallback reports
 * the outcome of that attempt as 1003 or 1004. On 1003 the handler updates the dialogs and
 * schedules 1002 five seconds later, which refetches the device list. On 1004 it replaces
 * addDialog with a choice between quitting and opening Wi-Fi settings.
 */
package com.xiaomi.mifi;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;

class ClientActivityHandler extends Handler {
    final ClientActivity activity;

    ClientActivityHandler(ClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
            case 1001:
                Logger.info("BlackList->ClientActivity: MSG_BLOCK_" + msg.what);
                // Success, failure and the fallback timeout can all arrive here; while an
                // auto-connect is already running, later messages are dropped so only one attempt
                // runs.
                if (this.activity.pollTask.isActioning()) {
                    Logger.info("BlackList->ClientActivity(): mAutoConnectInfo.isActioning()");
                    return;
                } else {
                    this.activity.pollTask.startAutoConnect(new ClientAutoConnectCallback(this), 20000, 120000, true);
                    return;
                }
            case 1002:
                this.activity.fetchDevices(true);
                return;
            case 1003:
                Logger.info("BlackList->ClientActivity: MESSAGE_WIFI_AUTO_CONNECTED");
                if (this.activity.addDialog != null && this.activity.addDialog.isShowing()) {
                    this.activity.addDialog.setMessage(this.activity.getString(R.string.kick_device_success_refresh));
                }
                if (this.activity.confirmDialog != null && this.activity.confirmDialog.isShowing()) {
                    this.activity.confirmDialog.dismiss();
                }
                // mode is set before the refetch is scheduled, so the value is in place when 1002
                // arrives.
                this.activity.mode = 3;
                this.activity.handler.sendEmptyMessageDelayed(1002, 5000);
                return;
            case 1004:
                Logger.info("BlackList->ClientActivity: MESSAGE_WIFI_AUTO_CONNECT_TIMEOUT");
                if (this.activity.addDialog != null && this.activity.addDialog.isShowing()) {
                    this.activity.addDialog.dismiss();
                }
                // The dialog cannot be cancelled, so the user must either quit to the main screen
                // or connect manually.
                this.activity.confirmDialog = new DialogBuilder(this.activity).setCancelable(false).setAutoSize(false).setTitle(R.string.common_hint).setMessage(R.string.wifi_auto_connect_timeout).setPositiveButton(R.string.quit_application, new QuitToMainListener(this)).setNegativeButton(R.string.connect_mifi_manual, new OpenWifiSettingsListener(this)).create();
                this.activity.confirmDialog.show();
                return;
            default:
                return;
        }
    }
}
