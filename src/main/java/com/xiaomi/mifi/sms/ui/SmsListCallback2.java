/*
 * Receives the router's SMS list for SmsListThread. On success the entries go to handleSmsList,
 * which stores and sorts them and posts MSG_WHAT_SMS_LIST_OVER with RESULT_OK. On error it posts
 * the same message with RESULT_ERROR and the router error code in arg2, and the handler then calls
 * finishAdjust(false).
 */
package com.xiaomi.mifi.sms.ui;

import static com.xiaomi.mifi.sms.ui.RouterSmsDataUsage.*;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ConfigBundle;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SmsListCallback2 implements ResultCallback<ConfigBundle> {

    final SmsListThread thread;

    SmsListCallback2(SmsListThread thread) {
        this.thread = thread;
    }


    @Override
    public void onSuccess2(ConfigBundle bundle) {
        Logger.log("RouterSmsDataUsageBG RouterSmsList resp ok: Status = " +
                thread.adjuster.getStatusName(thread.adjuster.getStatus()));

        thread.adjuster.handleSmsList(bundle.entries);
    }

    @Override
    public void onError(RouterError routerError) {
        Logger.log("RouterSmsDataUsageBG RouterSmsList resp error: Status = " +
                thread.adjuster.getStatusName(thread.adjuster.getStatus()));

        Message msg = new Message();
        msg.what = MSG_WHAT_SMS_LIST_OVER;
        msg.arg1 = RESULT_ERROR;
        msg.arg2 = routerError.getCode();
        thread.adjuster.handler.sendMessage(msg);
    }
}
