/*
 * Posts the outcome of a PinCommandTask to the activity's uiHandler after 100 ms, storing a
 * successful reply in pinStatus first.
 */
package com.xiaomi.mifi.activity;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ConnectionInfo;
import com.xiaomi.mifi.api.ResultCallback;

class PinCommandCallback implements ResultCallback<ConnectionInfo> {
    final PinCommandTask task;

    PinCommandCallback(PinCommandTask pincommandtask) {
        super();
        task = pincommandtask;
    }

    @Override
    public void onSuccess2(ConnectionInfo connectioninfo) {
        Message message = new Message();
        int i;
        // On success, command type 5 is posted as message 4, which PinManagerHandler handles like
        // a status load after setting the name-string flag. Every other type goes to the
        // lock-toggle branch as message 2.
        if (task.type == 5)
            i = 4;
        else
            i = 2;
        message.what = i;
        message.arg1 = 0;
        task.activity.pinStatus = connectioninfo;
        task.activity.uiHandler.sendMessageDelayed(message, 100L);
    }

    @Override
    public void onError(RouterError routererror) {
        Message message = new Message();
        // Errors post 2 whatever the type, so a failed type-5 command ends in the lock-toggle
        // failure toast.
        message.what = 2;
        message.arg1 = 1;
        task.activity.uiHandler.sendMessageDelayed(message, 100L);
    }
}
