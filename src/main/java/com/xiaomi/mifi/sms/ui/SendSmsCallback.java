/*
 * Relays the router's send-SMS result to the data-usage handler as message 3. Success sets arg1 0;
 * failure sets arg1 1 and puts the error code in arg2. It then clears the activity's sending flag
 * so SendSmsThread will accept the next send.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SendSmsCallback implements ResultCallback<Boolean> {
    
    final SendSmsThread sendThread;

    SendSmsCallback(SendSmsThread sendThread) {
        this.sendThread = sendThread;
    }

    @Override
    public void onSuccess2(Boolean data) {
        Logger.log("SmsDataUsageActivity RouterSmsSend<-OK");

        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = 0;
        sendThread.sender.owner.handler.sendMessage(msg);
        // Cleared on both paths; if it stayed set, every later send would be refused.
        sendThread.sender.owner.mIsSendingSms = false;
    }

    @Override
    public void onError(RouterError error) {
        Logger.log("SmsDataUsageActivity RouterSmsSend<-Failed");

        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = 1;
        msg.arg2 = error.getCode();
        sendThread.sender.owner.handler.sendMessage(msg);
        sendThread.sender.owner.mIsSendingSms = false;
    }

}
