/*
 * Turns the result of the file-sharing call into a what-0 message sent to the activity handler
 * after 100 ms, with arg1 set to 0 on success and 1 on error, so ActivityMessageHandler acts on
 * the handler's thread.
 */
package com.xiaomi.mifi.file.ui;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class SharingCheckCallback implements ResultCallback<String> {
    final SharingCheckThread owner;

    SharingCheckCallback(SharingCheckThread owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(String pathname) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 0;
        owner.owner.activity.handler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onError(RouterError error) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 1;
        owner.owner.activity.handler.sendMessageDelayed(msg, 100);
    }
}
