/*
 * Reports a PIN status query as message 1 to the activity's uiHandler. On success it stores the
 * reply in pinStatus and sets arg1 to 0. On error arg1 is 1 and pinStatus is untouched.
 * PinManagerHandler then picks a page from pinStatus's mtu and host, or finishes with a
 * load-failure toast.
 */
package com.xiaomi.mifi.activity;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ConnectionInfo;
import com.xiaomi.mifi.api.ResultCallback;

class PinInfoCallback implements ResultCallback<ConnectionInfo> {
    final PinManagerActivity activity;

    PinInfoCallback(PinManagerActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onSuccess2(ConnectionInfo connectioninfo) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 0;
        activity.pinStatus = connectioninfo;
        activity.uiHandler.sendMessageDelayed(message, 100L);
    }

    @Override
    public void onError(RouterError routererror) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        activity.uiHandler.sendMessageDelayed(message, 100L);
    }
}
