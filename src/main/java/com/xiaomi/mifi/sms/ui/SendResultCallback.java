/*
 * Relays the router's send-SMS result to the explorer view's handler as message 4. Success sets
 * arg1 0; failure sets arg1 1 and puts the error code in arg2. It posts at once, with no delay.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SendResultCallback implements ResultCallback<Boolean> {
    
    final RouterSmsExplorerView owner;

    SendResultCallback(RouterSmsExplorerView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(Boolean data) {
        Logger.log("RouterSms View: RouterSmsSend<-OK result=" + data);
        
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = 0;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onError(RouterError error) {
        Logger.log("RouterSms View: RouterSmsSend<-Failed");
        
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = 1;
        msg.arg2 = error.getCode();
        owner.handler.sendMessage(msg);
    }
}
