/*
 * Reports a WAN status query as message 0 to the activity's uiHandler, with arg1 flagging an error
 * and arg2 carrying the SIM state. PinManagerHandler goes on to loadPinLockStatus only when both
 * are 0.
 */
package com.xiaomi.mifi.activity;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.WanInfo;
import com.xiaomi.mifi.api.ResultCallback;

class PinStatusCallback implements ResultCallback<WanInfo> {
    final PinManagerActivity activity;

    PinStatusCallback(PinManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess2(WanInfo ckData) {
        Message message = new Message();
        message.what = 0;
        message.arg1 = 0;
        message.arg2 = ckData.simState;
        activity.uiHandler.sendMessageDelayed(message, 100L);
    }

    @Override
    public void onError(RouterError routererror) {
        Message message = new Message();
        message.what = 0;
        // arg2 stays 0 here, so the error flag alone sends the handler down the no-SIM path.
        message.arg1 = 1;
        activity.uiHandler.sendMessageDelayed(message, 100L);
    }
}
