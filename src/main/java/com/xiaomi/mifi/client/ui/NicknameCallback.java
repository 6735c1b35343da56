/*
 * Receives the router's answer to a nickname save and forwards it to the activity's handler as a
 * message with what 1 and arg1 0 for success or 1 for error, each posted 100 ms later.
 */
package com.xiaomi.mifi.client.ui;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.KeyValueStore;
import com.xiaomi.mifi.api.ResultCallback;

/**
 * 处理设备备注信息的修改结果
 */
class NicknameCallback implements ResultCallback<KeyValueStore> {
    final ChangeNameTask changeNameTask;
    
    NicknameCallback(ChangeNameTask changeNameTask) {
        this.changeNameTask = changeNameTask;
    }

    @Override
    public void onSuccess2(KeyValueStore nicknameApi) {
        // A non-null store from the router replaces the activity's copy, so the handler reads the
        // saved nickname from it.
        if (nicknameApi != null) {
            changeNameTask.activity.nicknameApi = nicknameApi;
        }

        Message message = new Message();
        message.what = 1;
        message.arg1 = 0;
        changeNameTask.activity.handler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onError(RouterError error) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        changeNameTask.activity.handler.sendMessageDelayed(message, 100);
    }
}
