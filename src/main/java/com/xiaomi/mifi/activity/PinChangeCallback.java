/*
 * Reports the result of a PinChangeTask as message 3 to the activity's uiHandler after 100 ms,
 * with arg1 0 for success and 1 for error. PinManagerHandler's change-PIN branch reads these.
 */
package com.xiaomi.mifi.activity;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ConnectionInfo;
import com.xiaomi.mifi.api.ResultCallback;

class PinChangeCallback implements ResultCallback<ConnectionInfo> {
    final PinChangeTask task;

    PinChangeCallback(PinChangeTask pinchangetask) {
        super();
        task = pinchangetask;
    }

    @Override
    public void onSuccess2(ConnectionInfo connectioninfo) {
        Message message = new Message();
        message.what = 3;
        message.arg1 = 0;
        // The reply is stored before posting because the handler checks pinStatus.mtu to choose
        // between the success, invalid-password and PUK outcomes. On error, pinStatus is left
        // unchanged and only arg1 is read.
        task.activity.pinStatus = connectioninfo;
        task.activity.uiHandler.sendMessageDelayed(message, 100L);
    }

    @Override
    public void onError(RouterError routererror) {
        Message message = new Message();
        message.what = 3;
        message.arg1 = 1;
        task.activity.uiHandler.sendMessageDelayed(message, 100L);
    }
}
