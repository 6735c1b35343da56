/*
 * Background thread that calls the service's setManagerConfig and reports the outcome to the
 * service's handler as a MSG_WHAT_MANAGER_SET_CONFIG_OVER message.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.common.logging.Logger;

class ManagerConfigThread extends Thread {

    final RouterSmsDataUsage service;

    ManagerConfigThread(RouterSmsDataUsage service) {
        this.service = service;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = RouterSmsDataUsage.MSG_WHAT_MANAGER_SET_CONFIG_OVER;
        Logger.log("RouterSmsDataUsageBG  call setManagerConfig");
        // arg1 carries the outcome: RESULT_OK on success and 1 on failure.
        if (!service.setManagerConfig()) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = RouterSmsDataUsage.RESULT_OK;
        }
        service.handler.sendMessage(msg);
    }
}
