/*
 * Timer task that downloads the device config file from the router's upload path into the given
 * file. It then posts message 1 to the activity's handler, with arg1 holding 0 on success or the
 * RouterError code.
 */
package com.xiaomi.mifi.activity;

import android.os.Message;

import com.xiaomi.mifi.RouterError;

import java.io.File;
import java.util.TimerTask;

class ConfigUploadTask extends TimerTask {
    final RouterConfigFileActivity activity;
    final File file;

    ConfigUploadTask(RouterConfigFileActivity routerconfigfileactivity, File file1) {
        super();
        activity = routerconfigfileactivity;
        file = file1;
    }

    @Override
    public void run() {
        RouterError routererror = activity.doDownload("http://" + com.xiaomi.mifi.api.LocalRouterApi.deviceHostOr("192.168.21.1") + "/upload/Mifi_device.cfg", file);
        Message message = new Message();
        message.what = 1;
        int i;
        // A null error means success and becomes arg1 0, which is the value RouterConfigHandler
        // checks before its OK toast.
        if (routererror == null)
            i = 0;
        else
            i = routererror.getCode();
        message.arg1 = i;
        activity.handler.sendMessageDelayed(message, 100L);
    }
}
