/*
 * Receives the SMS list fetched by SysTimeThread. Success passes the entries to handleSysTimeList,
 * which sets the baseline lastSendTime and posts MSG_WHAT_GET_ROUTER_SYS_TIME with RESULT_OK.
 * Error posts that message with RESULT_ERROR and the router code in arg2, which ends the run as a
 * failure.
 */
package com.xiaomi.mifi.sms.ui;

import static com.xiaomi.mifi.sms.ui.RouterSmsDataUsage.*;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ConfigBundle;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SysTimeCallback2 implements ResultCallback<ConfigBundle> {

    final SysTimeThread thread;

    SysTimeCallback2(SysTimeThread thread) {
        this.thread = thread;
    }


    @Override
    public void onSuccess2(ConfigBundle bundle) {
        Logger.log("RouterSmsDataUsageBG onGetRouterSysTime resp ok(" + bundle + "): Status = "
                + thread.adjuster.getStatusName(thread.adjuster.getStatus()));

        thread.adjuster.handleSysTimeList(bundle.entries);
    }

    @Override
    public void onError(RouterError routerError) {
        Logger.log("RouterSmsDataUsageBG onGetRouterSysTime resp error: Status = "
                + thread.adjuster.getStatusName(thread.adjuster.getStatus()));

        Message msg = new Message();
        msg.what = MSG_WHAT_GET_ROUTER_SYS_TIME;
        msg.arg1 = RESULT_ERROR;
        msg.arg2 = routerError.getCode();
        thread.adjuster.handler.sendMessage(msg);


    }
}
