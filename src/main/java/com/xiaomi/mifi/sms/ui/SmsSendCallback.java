/*
 * Callback for an SMS send made from SendSmsThread2. Both outcomes are posted as
 * MSG_WHAT_SMS_SENT_OUT to the handler reached through owner.owner.adjuster.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SmsSendCallback implements ResultCallback<Boolean> {

    final SendSmsThread2 owner;

    SmsSendCallback(SendSmsThread2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(Boolean value) {
        Logger.log("RouterSmsDataUsageBG RouterSmsSend<-OK");
        Message msg = new Message();
        msg.what = RouterSmsDataUsage.MSG_WHAT_SMS_SENT_OUT;
        // arg1 is RESULT_OK on success. Failure uses 1 and puts the router error code in arg2.
        msg.arg1 = RouterSmsDataUsage.RESULT_OK;
        owner.owner.adjuster.handler.sendMessage(msg);
    }

    @Override
    public void onError(RouterError error) {
        Logger.log("RouterSmsDataUsageBG RouterSmsSend<-Failed");
        Message msg = new Message();
        msg.what = RouterSmsDataUsage.MSG_WHAT_SMS_SENT_OUT;
        msg.arg1 = 1;
        msg.arg2 = error.getCode();
        owner.owner.adjuster.handler.sendMessage(msg);
    }
}
