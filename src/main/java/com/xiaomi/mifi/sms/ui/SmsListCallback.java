/*
 * Handles the router's reply to the received-SMS list request. On success the returned entries go
 * straight to the activity's onSmsListLoaded. On failure it posts message 5 with arg1 1 and the
 * error code in arg2, and the handler then resets status to 0 and shows the send error toast.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ConfigBundle;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SmsListCallback implements ResultCallback<ConfigBundle> {
    
    final SmsListFetchThread fetchThread;

    SmsListCallback(SmsListFetchThread t) {
        fetchThread = t;
    }

    @Override
    public void onSuccess2(ConfigBundle bundle) {
        Logger.log("SmsDataUsageActivity RouterSmsList resp ok: Status = "
                + fetchThread.owner.statusName(fetchThread.owner.getStatus()));
        
        fetchThread.owner.onSmsListLoaded(bundle.entries);
    }

    @Override
    public void onError(RouterError error) {
        Logger.log("SmsDataUsageActivity RouterSmsList resp error: Status = "
                    + fetchThread.owner.statusName(fetchThread.owner.getStatus()));
            
        Message msg = new Message();
        msg.what = 5;
        msg.arg1 = 1;
        msg.arg2 = error.getCode();
        fetchThread.owner.handler.sendMessage(msg);
    }

}
