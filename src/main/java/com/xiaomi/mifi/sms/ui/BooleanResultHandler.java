/*
 * Reports the result of a boolean router call to the view's handler. Success posts message 3 with
 * arg1 0. Failure posts message 3 with arg1 1 and the router error code in arg2. Both are sent
 * with a 100 ms delay.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class BooleanResultHandler implements ResultCallback<Boolean> {
    
    final DeleteConfirmListener owner;
    
    BooleanResultHandler(DeleteConfirmListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess2(Boolean data) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = 0;
        owner.view.handler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onError(RouterError error) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = 1;
        msg.arg2 = error.getCode();
        owner.view.handler.sendMessageDelayed(msg, 100);
    }

}
