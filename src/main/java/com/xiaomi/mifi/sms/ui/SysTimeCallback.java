/*
 * Handles the reply to SysTimeFetchThread's request. On success the entries go to the activity's
 * onRouterSmsTimeListLoaded. On failure it posts message 2 with arg1 1 and the error code in arg2,
 * so the handler dismisses the loading dialog and shows the config-save error toast.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Message;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ConfigBundle;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class SysTimeCallback implements ResultCallback<ConfigBundle> {
    
    final SysTimeFetchThread fetchThread;

    SysTimeCallback(SysTimeFetchThread thread) {
        fetchThread = thread;
    }

    @Override
    public void onSuccess2(ConfigBundle bundle) {
        Logger.log("SmsDataUsageActivity onGetRouterSysTime resp ok("
                + bundle + "): Status = " + fetchThread.owner.statusName(fetchThread.owner.getStatus()));
        
        fetchThread.owner.onRouterSmsTimeListLoaded(bundle.entries);
    }

    @Override
    public void onError(RouterError error) {
        Logger.log("SmsDataUsageActivity onGetRouterSysTime resp error: "
                + "Status = " + fetchThread.owner.statusName(fetchThread.owner.getStatus()));        

        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = error.getCode();
        fetchThread.owner.handler.sendMessage(msg);
    }

}
