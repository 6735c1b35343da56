/*
 * Reacts to messages sent to the explorer activity's handler: a message with what 0 carries the
 * file-sharing result in arg1, where 0 reconnects to the router and any other value shows a long
 * toast and state 1.
 */
package com.xiaomi.mifi.file.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ActivityMessageHandler extends Handler {
    final RouterExplorerActivity activity;

    ActivityMessageHandler(RouterExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.arg1 == 0) {
                    activity.connectRouter();
                } else {
                    Toast.makeText(activity,"请先开启文件共享功能，然后再重试", Toast.LENGTH_LONG).show();
                    activity.showState(1);
                }
            default:
                break;
        }
    }
}
